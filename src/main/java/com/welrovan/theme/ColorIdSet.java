/*
 * Fixed int identifiers that other classes pass to getResources().getColor, as DownLoadButton and
 * KKStoreTabHostActivity do.
 */
package com.welrovan.theme;

public final class ColorIdSet {
   public static final int defaultColor = 2131886130;
   public static final int highlightColor = 2131886131;
   public static final int statusBarColor = 2131886115;
   public static final int textColor = 2131886129;
}
