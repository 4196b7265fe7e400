package com.welrovan.theme.store;

/**
 * Action asking the wallpaper pages to refresh.
 */
public final class ThemeActions {
    public static final String refreshAction = "com.welrovan.theme.store.REFRESH";
}
