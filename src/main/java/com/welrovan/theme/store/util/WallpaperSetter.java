/*
 * Wallpaper helpers: getScreenSize gives a size, scaleBitmap fits a bitmap to it, and setWallpaper
 * passes the bitmap to WallpaperManager with that size as the suggested dimensions. Failures of
 * setBitmap are logged, not thrown.
 */
package com.welrovan.theme.store.util;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.Log;
import android.view.WindowManager;

import java.io.IOException;

/**
 * Sets bitmaps as home and lock screen wallpaper.
 */
public final class WallpaperSetter {

    public static Bitmap scaleBitmap(Bitmap bitmap, PointF size) {
        // Float sizes are cut down to whole pixels, so 1080.9 becomes 1080; true asks for filtered
        // scaling.
        return Bitmap.createScaledBitmap(bitmap, (int) size.x, (int) size.y, true);
    }

    /** The home screen's wallpaper. */
    public static void setWallpaper(Context context, Bitmap bitmap, PointF size) {
        setWallpaper(context, bitmap, size, 1);
    }

    /** target 1 = home screen, 2 = lock screen, 3 = both. */
    public static void setWallpaper(Context context, Bitmap bitmap, PointF size, int target) {
        WallpaperManager manager = WallpaperManager.getInstance(context);
        // Any target other than 1 or 2, not only 3, sets both screens.
        int which = target == 1 ? WallpaperManager.FLAG_SYSTEM
                : target == 2 ? WallpaperManager.FLAG_LOCK
                : WallpaperManager.FLAG_SYSTEM | WallpaperManager.FLAG_LOCK;
        try {
            if (size != null) {
                manager.suggestDesiredDimensions((int) size.x, (int) size.y);
            }
            // A null crop hint uses the whole bitmap; true allows the wallpaper to be backed up.
            manager.setBitmap(bitmap, null, true, which);
        } catch (IOException e) {
            ErrorLogger.log(e);
        }
    }

    public static PointF getScreenSize(WindowManager windowManager) {
        Point point = new Point();
        // getRealSize reports the full display, including the areas taken by system bars.
        windowManager.getDefaultDisplay().getRealSize(point);
        return new PointF(point.x, point.y);
    }

    /** The system tells the home screen of the new wallpaper; this only logs it. */
    public static void notifyChanged(Context context) {
        Log.i("ThemeStore", "wallpaper changed");
    }
}
