/*
 * Static fields filled by loadScreenSize from the activity's display metrics and the system memory
 * info. They read zero until it runs, and later calls overwrite them.
 */
package com.welrovan.theme.store.config;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size, density and memory, read once by the store host.
 */
public final class ScreenConfig {
    public static int screenWidth;
    public static int screenHeight;
    public static float density;
    /** Total memory in KB. */
    public static long totalMemory;

    public static void loadScreenSize(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        density = metrics.density;
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        // totalMem is in bytes, so dividing by 1024 gives KB; for example, 4294967296 bytes
        // becomes 4194304.
        totalMemory = info.totalMem / 1024;
    }
}
