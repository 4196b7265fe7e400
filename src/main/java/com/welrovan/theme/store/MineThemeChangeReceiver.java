/*
 * Keeps MineTabActivity's theme list current: permission-result and installed actions refresh the
 * theme view right away, and other matching broadcasts only set needsRefresh for later.
 */
package com.welrovan.theme.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.welrovan.theme.store.util.DisplayUtils;

final class MineThemeChangeReceiver extends BroadcastReceiver
{

    final MineTabActivity activity;

    MineThemeChangeReceiver(MineTabActivity minetabactivity)
    {
        activity = minetabactivity;
    }

    public final void onReceive(Context context, Intent intent)
    {
        String s = intent.getDataString();
        String action = intent.getAction();
        if (TextUtils.equals(action, StoreActions.permissionResultAction) || TextUtils.equals(action, ThemeStoreConstants.installedAction))
        {
            // The flag is raised only around the refresh and cleared right after it, so a finished
            // refresh leaves nothing pending.
            activity.needsRefresh = true;
            activity.themeView.refresh();
            activity.needsRefresh = false;
            return;
        }
        // By operator precedence this is (data starts with the prefix) OR (the fixed package is
        // installed), so while that package is installed, every other broadcast marks a refresh.
        if (s != null && s.startsWith("package:com.kk.launcher.theme") || DisplayUtils.isPackageInstalled(context, "com.oplus.launcher.themes"))
        {
            activity.needsRefresh = true;
        }
    }
}
