/*
 * Maps layout resource ids from R to names used by the theme store, the wallpaper screens and the
 * theme picker; CategoryWallpaperAdapter, for one, inflates its grid cells from themeGridItem.
 * Names mix camel and snake case and do not always mirror the layout file name.
 */
package com.welrovan.theme;

import com.welrovan.oreo.R;

/**
 * Layouts of the store and the theme picker.
 */
public final class LayoutRes {
   public static final int activityThemeApply = R.layout.activity_theme_apply;
   public static final int activityThemeDownload = R.layout.activity_theme_download;
   public static final int activityThemeEachCategory = R.layout.activity_theme_each_category;
   public static final int activityThemeTab = R.layout.activity_theme_tab;
   /**
    * addWallpaperItem and wallpaperAddItem are two different layouts, add_wallpaper_item and
    * wallpaper_add_item.
    */
   public static final int addWallpaperItem = R.layout.add_wallpaper_item;
   public static final int categoryGrid = R.layout.category_grid;
   public static final int categoryHeader = R.layout.category_header;
   public static final int floatingDialogLayout = R.layout.floating_dialog_layout;
   public static final int iconItemLayout = R.layout.icon_item_layout;
   public static final int localWallpaperItem = R.layout.local_wallpaper_item;
   public static final int mineTab = R.layout.mine_tab;
   /**
    * mineThemeView resolves to mine_theme_page, while mine_theme_view below is a separate layout,
    * so the two similar names are not interchangeable.
    */
   public static final int mineThemeView = R.layout.mine_theme_page;
   public static final int mine_theme_view = R.layout.mine_theme_view;
   /**
    * previewItem and previewItemLayout are distinct layouts.
    */
   public static final int previewItem = R.layout.preview_item;
   public static final int previewItemLayout = R.layout.preview_item_layout;
   public static final int storeTabHost = R.layout.store_tab_host;
   public static final int stringItem = R.layout.string_item;
   public static final int themeCategoryView = R.layout.theme_category_view;
   /**
    * CategoryWallpaperAdapter overrides this cell's height on every bind, so a height set in the
    * layout file is not the one shown.
    */
   public static final int themeGridItem = R.layout.theme_grid_item;
   public static final int themeItem = R.layout.theme_item;
   public static final int themeLatestView = R.layout.theme_latest_view;
   public static final int themeListItem = R.layout.theme_list_item;
   public static final int themeTabItem = R.layout.theme_tab_item;
   public static final int wallpaperAddItem = R.layout.wallpaper_add_item;
   public static final int wallpaperGridItem = R.layout.wallpaper_grid_item;
   public static final int wallpaper_category_view = R.layout.wallpaper_category_view;
   public static final int wallpaper_cropper = R.layout.wallpaper_cropper;
   public static final int wallpaper_each_category = R.layout.wallpaper_each_category;
   public static final int wallpaper_grid = R.layout.wallpaper_grid;
   public static final int wallpaper_latest_view = R.layout.wallpaper_latest_view;
   public static final int wallpaper_set = R.layout.wallpaper_set;
   public static final int wallpaper_tab = R.layout.wallpaper_tab;
}
