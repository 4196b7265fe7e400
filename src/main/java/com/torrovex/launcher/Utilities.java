package com.torrovex.launcher;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * Device helpers used by the settings screens.
 */
public final class Utilities {
    public static final int ROM_OTHER = 0;
    public static final int ROM_MIUI = 1;
    public static final int ROM_EMUI = 2;
    /** Flyme: it grants overlays through its own security app, so canDrawOverlays is not asked. */
    public static final int ROM_FLYME = 3;

    private Utilities() {
    }

    public static int getDeviceRomType() {
        String brand = Build.BRAND == null ? "" : Build.BRAND.toLowerCase();
        if (brand.equals("xiaomi")) {
            return ROM_MIUI;
        } else if (brand.equals("huawei") || brand.equals("honor")) {
            return ROM_EMUI;
        } else if (brand.equals("meizu")) {
            return ROM_FLYME;
        }
        return ROM_OTHER;
    }

    /** True for a phone whose screen diagonal is about six inches (5.5 in and more). */
    public static boolean isSixInChPhone(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        double w = dm.widthPixels / (double) dm.xdpi;
        double h = dm.heightPixels / (double) dm.ydpi;
        return Math.sqrt(w * w + h * h) >= 5.5;
    }

    /** Rotation is on by default on tablets (smallest width 600 dp and more). */
    public static boolean getAllowRotationDefaultValue(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
