/*
 * Reacts to theme-related broadcasts for ThemeTabActivity. Theme-changed and installed actions
 * refresh the latest view and tear down the category view at once. Other matching broadcasts only
 * set needsRefresh so the activity can refresh later.
 */
package com.welrovan.theme.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.welrovan.theme.store.util.DisplayUtils;

final class ThemePackageReceiver extends BroadcastReceiver {
    final ThemeTabActivity activity;

    ThemePackageReceiver(ThemeTabActivity themeTabActivity) {
        activity = themeTabActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String dataStr = intent.getDataString();
        String action = intent.getAction();

        // TextUtils.equals accepts a null action, so an intent without an action simply falls
        // through to the next check.
        if (TextUtils.equals(action, StoreActions.themeChangedAction) || TextUtils.equals(action, ThemeStoreConstants.installedAction)) {
            // needsRefresh is true only while refresh() and onDestroy() run, then goes back to
            // false. That order matters for anything these calls check.
            activity.needsRefresh = true;
            activity.latestView.refresh();
            activity.categoryView.onDestroy();
            activity.needsRefresh = false;
        } else if ((dataStr != null && dataStr.startsWith("package:com.kk.launcher.theme")) || DisplayUtils.isPackageInstalled(context, "com.oplus.launcher.themes")) {
            activity.needsRefresh = true;
        }
    }
}
