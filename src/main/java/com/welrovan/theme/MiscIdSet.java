/*
 * Groups int identifiers: three fixed values and four references to R.integer entries, so callers
 * can reach the integer resources through one class.
 */
package com.welrovan.theme;

import com.welrovan.oreo.R;

public final class MiscIdSet {
   public static final int primaryId = 2131689480;
   public static final int secondaryId = 2131689516;
   public static final int tertiaryId = 2131689482;
   public static final int gridColumns = R.integer.grid_columns;
   public static final int wallpaperColumns = R.integer.wallpaper_columns;
   public static final int mineWallpaperColumns = R.integer.mine_wallpaper_columns;
   public static final int mineThemeColumns = R.integer.mine_theme_columns;
}
