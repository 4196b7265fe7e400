package com.welrovan.theme;

/**
 * Told which entry of the theme picker was tapped (a ThemeInfo).
 */
public interface ThemeSelectListener {
   void onThemeSelected(Object theme);
}
