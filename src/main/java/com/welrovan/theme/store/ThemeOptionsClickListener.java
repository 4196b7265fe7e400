/*
 * Handles a tap in the theme options list of ThemeApplyActivity by comparing the tapped view's
 * tag, ignoring case, with the share, rate and uninstall labels. Share and rate call helpers with
 * the theme's name or package and log an event. Uninstall broadcasts uninstall_theme with the
 * activity's position, the package and the name, then finishes the activity. The dialog is
 * dismissed after every tap, matched or not.
 */
package com.welrovan.theme.store;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.charging.util.Analytics;
import com.welrovan.theme.StringRes;
import com.welrovan.theme.store.util.DisplayUtils;

final class ThemeOptionsClickListener
        implements AdapterView.OnItemClickListener {
    final ThemeApplyActivity activity;
    final FloatingViewDialog dialog;
    final String themeName;
    final String themePkg;

    ThemeOptionsClickListener(ThemeApplyActivity activity, String themeName, String themePkg, FloatingViewDialog dialog) {
        this.activity = activity;
        this.themeName = themeName;
        this.themePkg = themePkg;
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // Every row must carry a tag; a row without one throws here before the dialog is
        // dismissed.
        String tag = view.getTag().toString();
        if (tag.equalsIgnoreCase(activity.getString(StringRes.shareLabel))) {
            DisplayUtils.shareTheme(activity, themeName, themePkg);
            Analytics.logEvent(activity, "ThemeStore", "share");
        }
        if (tag.equalsIgnoreCase(activity.getString(StringRes.rateLabel))) {
            DisplayUtils.rateTheme(activity, themePkg);
            Analytics.logEvent(activity, "ThemeStore", "rate");
        }
        if (tag.equalsIgnoreCase(activity.getString(StringRes.uninstallLabel))) {
            Intent intent = new Intent("uninstall_theme");
            intent.putExtra("uninstall_position", activity.position);
            intent.putExtra("uninstall_pkg", themePkg);
            intent.putExtra("uninstall_name", themeName);
            activity.sendBroadcast(intent);
            activity.finish();
        }
        dialog.dismiss();
    }
}
