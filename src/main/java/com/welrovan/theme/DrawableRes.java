/*
 * Gives drawable resource ids from R the names that store code uses, such as
 * CategoryWallpaperAdapter's placeholder and LikeToggleListener's like icons. Several names share
 * one drawable, so replacing that drawable changes every alias at once.
 */
package com.welrovan.theme;

import com.welrovan.oreo.R;

/**
 * Drawables of the store.
 */
public final class DrawableRes {
   /**
    * Six category icons, with each number matching its drawable.
    */
   public static final int categoryIcon1 = R.drawable.category_icon1;
   public static final int categoryIcon2 = R.drawable.category_icon2;
   public static final int categoryIcon3 = R.drawable.category_icon3;
   public static final int categoryIcon4 = R.drawable.category_icon4;
   public static final int categoryIcon5 = R.drawable.category_icon5;
   public static final int categoryIcon6 = R.drawable.category_icon6;
   public static final int downloadDone = R.drawable.download_done;
   public static final int downloadIdle = R.drawable.download_idle;
   public static final int downloadProgress = R.drawable.download_progress;
   public static final int emptyPreview = R.drawable.empty_preview;
   /**
    * favoriteOff, favoriteUnselected and unlikedIcon all resolve to favorite_off;
    * LikeToggleListener sets unlikedIcon when a like is removed.
    */
   public static final int favoriteOff = R.drawable.favorite_off;
   /**
    * favoriteOn, favoriteSelected and likedIcon all resolve to favorite_on, the icon
    * LikeToggleListener shows after a like.
    */
   public static final int favoriteOn = R.drawable.favorite_on;
   public static final int favoriteSelected = R.drawable.favorite_on;
   public static final int favoriteUnselected = R.drawable.favorite_off;
   /**
    * Icons for the first, second and third tab; tabIndicator is a separate drawable.
    */
   public static final int firstTabIcon = R.drawable.first_tab_icon;
   public static final int likedIcon = R.drawable.favorite_on;
   public static final int placeholder = R.drawable.placeholder;
   /**
    * The eighteen preview icons are listed in text order, so previewIcon10 to previewIcon18 come
    * before previewIcon2; the number in each name matches its drawable.
    */
   public static final int previewIcon1 = R.drawable.preview_icon1;
   public static final int previewIcon10 = R.drawable.preview_icon10;
   public static final int previewIcon11 = R.drawable.preview_icon11;
   public static final int previewIcon12 = R.drawable.preview_icon12;
   public static final int previewIcon13 = R.drawable.preview_icon13;
   public static final int previewIcon14 = R.drawable.preview_icon14;
   public static final int previewIcon15 = R.drawable.preview_icon15;
   public static final int previewIcon16 = R.drawable.preview_icon16;
   public static final int previewIcon17 = R.drawable.preview_icon17;
   public static final int previewIcon18 = R.drawable.preview_icon18;
   public static final int previewIcon2 = R.drawable.preview_icon2;
   public static final int previewIcon3 = R.drawable.preview_icon3;
   public static final int previewIcon4 = R.drawable.preview_icon4;
   public static final int previewIcon5 = R.drawable.preview_icon5;
   public static final int previewIcon6 = R.drawable.preview_icon6;
   public static final int previewIcon7 = R.drawable.preview_icon7;
   public static final int previewIcon8 = R.drawable.preview_icon8;
   public static final int previewIcon9 = R.drawable.preview_icon9;
   public static final int secondTabIcon = R.drawable.second_tab_icon;
   public static final int tabIndicator = R.drawable.tab_indicator;
   public static final int thirdTabIcon = R.drawable.third_tab_icon;
   public static final int unlikedIcon = R.drawable.favorite_off;
}
