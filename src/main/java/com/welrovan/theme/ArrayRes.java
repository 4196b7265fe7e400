/*
 * Exposes string-array resource ids from R under names the store uses; lookups go through the
 * app's resources.
 */
package com.welrovan.theme;

import com.welrovan.oreo.R;

/**
 * String arrays of the store.
 */
public final class ArrayRes {
   /**
    * Same array id as wallpaperTargets.
    */
   public static final int cropOptions = R.array.wallpaper_targets;
   public static final int previewLabels = R.array.preview_labels;
   public static final int themeMenuLabels = R.array.theme_menu_labels;
   public static final int wallpaperTargets = R.array.wallpaper_targets;
}
