/*
 * One-shot receiver: on any broadcast it reloads the owner's local wallpaper list, refreshes the
 * grid adapter, and unregisters the owner's installReceiver from the activity before clearing it.
 */
package com.welrovan.theme.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welrovan.theme.store.util.StoreInitializer;

final class WallpaperChangeReceiver extends BroadcastReceiver
{

    final WallpaperLocalView localView;

    WallpaperChangeReceiver(WallpaperLocalView wallpaperlocalview)
    {
        localView = wallpaperlocalview;
    }

    public final void onReceive(Context context, Intent intent)
    {
        localView.localList = StoreInitializer.loadLocalWallpapers();
        localView.adapter.notifyDataSetChanged();
        // The unregister must come before the clear, because it reads the field that gets cleared.
        localView.activity.unregisterReceiver(localView.installReceiver);
        WallpaperLocalView.clearInstallReceiver(localView);
    }
}
