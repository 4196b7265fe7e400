/*
 * Opens a theme when its thumbnail is tapped, then logs the action. Themes that came from the
 * network open ThemeDownloadActivity with the ThemeInfo passed as the "theme_data" extra. Other
 * themes go to their store page by package name.
 */
package com.welrovan.theme.store;

import android.content.Intent;
import android.view.View;

import com.charging.util.Analytics;
import com.welrovan.theme.store.model.ThemeInfo;
import com.welrovan.theme.store.util.DisplayUtils;

final class ThemeItemClickListener implements View.OnClickListener {
    final int position;
    final ThemeInfo item;
    final ThemeListAdapter adapter;

    ThemeItemClickListener(ThemeListAdapter themeListAdapter, ThemeInfo themeInfo, int position) {
        this.adapter = themeListAdapter;
        this.item = themeInfo;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // fromNetwork decides the route. A local entry is shown only by its packageName.
        if (item.fromNetwork) {
            Intent intent = new Intent(adapter.activity, ThemeDownloadActivity.class);
            intent.putExtra("theme_data", item);
            adapter.activity.startActivity(intent);
        } else {
            DisplayUtils.goToPlayStore(adapter.activity, item.packageName);
        }
        // Both events are logged on either branch. The second one records the grid position that
        // was tapped.
        Analytics.logEvent(adapter.activity, "ThemeStore", "goToPlayStore");
        Analytics.logEvent(adapter.activity, "ThemeStore", "onLineTab_position: " + position);
    }
}
