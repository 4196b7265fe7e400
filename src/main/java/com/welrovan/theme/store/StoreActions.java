package com.welrovan.theme.store;

/**
 * Broadcast actions of the store: each is registered and compared under the same constant.
 */
public final class StoreActions {
    public static final String permissionResultAction = "com.welrovan.theme.store.PERMISSION_RESULT";
    public static final String themeChangedAction = "com.welrovan.theme.store.THEME_CONFIG_CHANGED";
    public static final String updatedAction = "_WALLPAPER_ONLINE_ACTION";
}
