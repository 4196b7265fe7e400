package com.welrovan.theme.store;

import android.content.Intent;

import com.welrovan.theme.store.util.StoreInitializer;

import java.io.File;

/**
 * Copies the wallpapers of the installed theme packs into the store's Cache folder, then tells
 * the page to reload its list.
 */
final class ThemeScanTask implements Runnable {
   final WallpaperLocalView view;

   ThemeScanTask(WallpaperLocalView view) {
      this.view = view;
   }

   public final void run() {
      WallpaperLocalView.loadThemes(view);
      new File(StoreInitializer.wallpaperDir + "Cache/").mkdirs();
      WallpaperLocalView.copyWallpapers(view);
      view.activity.sendBroadcast(new Intent("action_theme_install_update"));
   }
}
