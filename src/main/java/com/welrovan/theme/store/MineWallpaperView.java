package com.welrovan.theme.store;

import android.content.Context;

/**
 * The Mine tab's wallpaper page: the saved-wallpaper grid of WallpaperLocalView.
 */
public class MineWallpaperView extends WallpaperLocalView {
   public MineWallpaperView(Context context) {
      super(context, null);
   }
}
