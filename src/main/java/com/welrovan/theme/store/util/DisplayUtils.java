/*
 * Static helpers that each stand alone: Play Store and share intents, system dimension lookups, dp
 * conversion, wallpaper and package actions, and device checks based on Build and the system
 * configuration. storagePermissionNeeded is computed once when the class loads.
 */
package com.welrovan.theme.store.util;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;

import java.io.IOException;
import java.io.InputStream;

/**
 * Screen measures, Play Store links and package helpers of the store.
 */
public final class DisplayUtils {
    /** Storage access has to be asked for at run time (Android 6 and later). */
    public static boolean storagePermissionNeeded = Build.VERSION.SDK_INT >= 23;

    public static void goToPlayStore(Context context, String pkg) {
        // The market URI opens the Play Store app. If no activity handles it, the same intent is
        // retried with the web page.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
        // NEW_TASK lets the activity start from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + pkg));
            context.startActivity(intent);
        }
    }

    public static void rateTheme(Activity activity, String pkg) {
        goToPlayStore(activity, pkg);
    }

    public static void shareTheme(Activity activity, String name, String pkg) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, name);
        // The shared text is the theme name followed by the web store page for the package.
        intent.putExtra(Intent.EXTRA_TEXT, name + " https://play.google.com/store/apps/details?id=" + pkg);
        activity.startActivity(Intent.createChooser(intent, name));
    }

    public static int getStatusBarHeight(Resources resources) {
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform has no such dimension, which gives a height of
        // 0.
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 rounds to the nearest pixel. For example, 10 dp at density 2.625 is 26.25,
        // plus 0.5 gives 26.75, truncated to 26.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Sets the drawable resId of the given (theme package's) resources as the wallpaper. */
    public static void setWallpaper(Context context, Resources resources, int resId) throws IOException {
        InputStream in = resources.openRawResource(resId);
        try {
            WallpaperManager.getInstance(context).setStream(in);
        } finally {
            // The stream is closed even when setStream throws.
            in.close();
        }
    }

    public static boolean isPackageInstalled(Context context, String pkg) {
        try {
            // The returned info is not used; getPackageInfo throws NameNotFoundException when the
            // package is absent.
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Opens the system's uninstall dialog for the package. */
    public static void uninstallPackage(Context context, String pkg) {
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + pkg));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** The S8 built-in themes replace the Oreo ones on Samsung devices. */
    public static boolean useS8Themes(Context context) {
        // The comparison ignores case, so any capitalisation of the manufacturer name matches.
        return "samsung".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** Home and lock screen wallpapers can be set apart (Android 7 and later). */
    public static boolean supportsLockWallpaper() {
        return Build.VERSION.SDK_INT >= 24;
    }

    public static boolean isTablet() {
        // Reads the system resources, so it needs no context. A smallest width of 600 dp is the
        // common tablet threshold.
        return Resources.getSystem().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
