package com.welrovan.theme.store.util;

import android.os.Environment;

import java.io.File;

/**
 * Store setup run before a store screen is created, also after a process restart.
 */
public final class StoreInitializer {
    /** Saved wallpapers. */
    public static String wallpaperDir = Environment.getExternalStorageDirectory().getPath() + "/OreoLauncher/wallpaper/";

    /** Creates the store's folders. */
    public static void prepare() {
        new File(FileUtils.themeDir).mkdirs();
        new File(wallpaperDir).mkdirs();
    }
}
