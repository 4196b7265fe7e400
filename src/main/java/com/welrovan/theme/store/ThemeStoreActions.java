package com.welrovan.theme.store;

/**
 * Action sent when a downloaded theme's folder is deleted.
 */
public final class ThemeStoreActions {
    public static final String ACTION_THEME_DELETED = "com.welrovan.theme.store.ACTION_THEME_DELETED";
}
