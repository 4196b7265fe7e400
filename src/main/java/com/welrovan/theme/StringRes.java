/*
 * Maps string resource ids from R to names used by the store and the theme picker. Several names
 * alias one string: applying, applyingTheme and applying_theme share applying_theme, and
 * tabCategory with tab_category and tabLatest with tab_latest are pairs.
 */
package com.welrovan.theme;

import com.welrovan.oreo.R;

/**
 * Strings of the store and the theme picker.
 */
public final class StringRes {
   public static final int applyLabel = R.string.apply_label;
   public static final int applying = R.string.applying_theme;
   public static final int applyingTheme = R.string.applying_theme;
   public static final int applying_theme = R.string.applying_theme;
   public static final int confirm = R.string.confirm;
   public static final int cropDialogTitle = R.string.crop_dialog_title;
   public static final int downloadLabel = R.string.download_label;
   public static final int load_image_failed = R.string.load_image_failed;
   /**
    * The three menu options resolve to the same strings as uninstallLabel, rateLabel and
    * shareLabel, so menuOptionTop shows the share text, menuOptionMiddle the rate text and
    * menuOptionExternal the uninstall text.
    */
   public static final int menuOptionExternal = R.string.uninstall_label;
   public static final int menuOptionMiddle = R.string.rate_label;
   public static final int menuOptionTop = R.string.share_label;
   public static final int mineThemesTab = R.string.mine_themes_tab;
   public static final int mineWallpapersTab = R.string.mine_wallpapers_tab;
   public static final int rateLabel = R.string.rate_label;
   public static final int setWallpaperFailed = R.string.set_wallpaper_failed;
   public static final int setWallpaperTitle = R.string.set_wallpaper_title;
   public static final int shareLabel = R.string.share_label;
   public static final int storagePermissionHint = R.string.storage_permission_hint;
   public static final int tabCategory = R.string.tab_category;
   public static final int tabLatest = R.string.tab_latest;
   public static final int tab_category = R.string.tab_category;
   public static final int tab_latest = R.string.tab_latest;
   /**
    * themePickerTitle and themeTitle are separate strings.
    */
   public static final int themePickerTitle = R.string.theme_picker_title;
   public static final int themeTitle = R.string.theme_title;
   /**
    * Each theme_ name has its own string; theme_s8 and theme_s8_no_unity are separate entries.
    */
   public static final int theme_default = R.string.theme_default;
   public static final int theme_native = R.string.theme_native;
   public static final int theme_round = R.string.theme_round;
   public static final int theme_s8 = R.string.theme_s8;
   public static final int theme_s8_no_unity = R.string.theme_s8_no_unity;
   public static final int uninstallLabel = R.string.uninstall_label;
   public static final int wallpaperTitle = R.string.wallpaper_title;
}
