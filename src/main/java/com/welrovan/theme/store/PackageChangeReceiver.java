/*
 * Receiver for ThemeEachCategoryActivity. On a theme-changed or installed action it refreshes the
 * list, with the activity's loaded flag set to true only while the refresh runs. For any other
 * action it sets loaded to true and leaves it there, but only if the intent data starts with the
 * given package prefix or the given package is installed.
 */
package com.welrovan.theme.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.welrovan.theme.store.util.DisplayUtils;

final class PackageChangeReceiver
        extends BroadcastReceiver {
    final ThemeEachCategoryActivity activity;

    PackageChangeReceiver(ThemeEachCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // getDataString is null for intents without data, so it is checked before startsWith.
        String dataString = intent.getDataString();
        String action = intent.getAction();
        if ((TextUtils.equals(action, StoreActions.themeChangedAction)) || (TextUtils.equals(action, ThemeStoreConstants.installedAction))) {
            activity.loaded = true;
            activity.refreshThemes();
            activity.loaded = false;
        } else {
            if (((dataString != null) && (dataString.startsWith("package:com.kk.launcher.theme"))) || (DisplayUtils.isPackageInstalled(context, "com.oplus.launcher.themes"))) {
                activity.loaded = true;
            }
        }
    }
}
