/*
 * Dimension identifiers, some fixed ints and some taken from R.dimen. KKStoreTabHostActivity
 * divides referenceDimen by scaledDimen to size its tab icons.
 */
package com.welrovan.theme;

import com.welrovan.oreo.R;

public final class DimenIdSet {
   public static final int tertiaryDimen = 2131493280;
   public static final int quaternaryDimen = 2131493281;
   public static final int referenceDimen = 2131492948;
   public static final int scaledDimen = 2131493048;
   public static final int tabItemWidth = R.dimen.tab_item_width;
   public static final int popupMenuWidth = R.dimen.popup_menu_width;
}
