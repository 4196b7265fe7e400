/*
 * Fixed style identifiers; ThemePickerDialog builds its AlertDialog with dialogTheme.
 */
package com.welrovan.theme;

public final class StyleIdSet {
   public static final int defaultTheme = 2131558632;
   public static final int dialogTheme = 2131558742;
}
