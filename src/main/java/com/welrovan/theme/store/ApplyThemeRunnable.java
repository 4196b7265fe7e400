/*
 * Applies a theme by sending an in-app ACTION_APPLY_THEME broadcast with the theme's package and
 * name, on behalf of either a ThemeApplyActivity or a MineThemeView. The constructor sets exactly
 * one of the two owner fields, and run() picks its path by checking whether view is set. In both
 * paths, a true result from the owner's wallpaper call sets a flag and posts this same runnable
 * again on the owner's handler. A false result clears that flag, sends the broadcast and calls the
 * owner's finish callback.
 */
package com.welrovan.theme.store;

import android.content.Intent;

import com.charging.util.Analytics;
import com.welrovan.theme.store.model.ThemeInfo;

final class ApplyThemeRunnable
        implements Runnable {
    final ThemeApplyActivity activity;
    final MineThemeView view;

    /**
     * Used by the apply screen; view stays null, so run() takes the activity path.
     */
    ApplyThemeRunnable(ThemeApplyActivity activity) {
        this.activity = activity;
        this.view = null;
    }

    /** The Mine page applying its fallback theme, the second listed, the same way. */
    ApplyThemeRunnable(MineThemeView view) {
        this.activity = null;
        this.view = view;
    }

    @Override
    public final void run() {
        if (view != null) {
            applyOnMinePage();
            return;
        }
        ThemeInfo themeInfo = activity.themeInfo;
        // Retry every 500 ms until the activity reports it is ready
        if (activity.applyPackageWallpaper(themeInfo.packageName)) {
            activity.cancelled = true;
            activity.applyHandler.postDelayed(this, 500L);
        } else {
            activity.cancelled = false;
            try {
                // Once applied is true, later runs for the same ThemeInfo skip the broadcast. The
                // flag is set after this check, so it becomes true whether or not a broadcast went
                // out.
                if (!themeInfo.applied) {
                    Intent intent = new Intent(this.activity.getPackageName() + ".ACTION_APPLY_THEME");
                    intent.putExtra("EXTRA_THEME_PKG", themeInfo.packageName);
                    intent.putExtra("EXTRA_THEME_NAME", themeInfo.name);
                    // Limiting the intent to this app's own package keeps the broadcast inside the
                    // app.
                    intent.setPackage(this.activity.getPackageName());
                    this.activity.sendBroadcast(intent);
                }
                themeInfo.applied = true;
            } catch (Exception e) {
                // A failure is logged and applied is left as it was, but onApplyFinished below
                // still runs.
                Analytics.logEvent(this.activity, "ThemeStore", "applyTheme_run_ex");
            }
            activity.onApplyFinished();
        }
    }

    private void applyOnMinePage() {
        // The cast requires entry 1 to be a ThemeInfo, and the list needs at least two entries.
        // Unlike the activity path, this path has no applied check and no exception handling.
        ThemeInfo themeInfo = (ThemeInfo) view.themes.get(1);
        if (view.applyWallpaperFromPackage(themeInfo.packageName)) {
            view.skipWallpaper = true;
            view.handler.postDelayed(this, 500L);
            return;
        }
        view.skipWallpaper = false;
        Intent intent = new Intent(view.context.getPackageName() + ".ACTION_APPLY_THEME");
        intent.putExtra("EXTRA_THEME_PKG", themeInfo.packageName);
        intent.putExtra("EXTRA_THEME_NAME", themeInfo.name);
        intent.setPackage(view.context.getPackageName());
        view.context.sendBroadcast(intent);
        view.onThemeApplied();
    }
}
