/*
 * Broadcast receiver that sets the each-category activity's ready flag in response to store, theme
 * and package broadcasts.
 */
package com.welrovan.theme.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.welrovan.theme.store.util.DisplayUtils;

final class ThemeChangeReceiver extends BroadcastReceiver
{
    final WallpaperEachCategoryActivity activity;
    
    ThemeChangeReceiver(final WallpaperEachCategoryActivity activity) {
        this.activity = activity;
    }
    
    public final void onReceive(final Context context, final Intent intent) {
        final String dataString = intent.getDataString();
        final String action = intent.getAction();
        // For the two refresh actions, ready is raised only for the duration of refreshContent and
        // is cleared again afterwards.
        if (TextUtils.equals(action, StoreActions.updatedAction) || TextUtils.equals(action, ThemeActions.refreshAction)) {
            this.activity.ready = true;
            this.activity.refreshContent();
            this.activity.ready = false;
        }
        else if (dataString != null && dataString.startsWith("package:com.kk.launcher.theme")) {
            this.activity.ready = true;
        }
        else if (DisplayUtils.isPackageInstalled(context, "com.oplus.launcher.themes")) {
            this.activity.ready = true;
        }
    }
}
