/*
 * Holds the target activity in a final field set at construction, so each run repeats the same
 * call on that activity.
 */
package com.welrovan.theme.store;

/**
 * Runnable that only calls WallpaperSetActivity.markLayoutReady on the activity.
 */
final class WallpaperSetRunnable
    implements Runnable
{

    final WallpaperSetActivity activity;

    WallpaperSetRunnable(WallpaperSetActivity wallpapersetactivity)
    {
        activity = wallpapersetactivity;
    }

    public final void run()
    {
        WallpaperSetActivity.markLayoutReady(activity);
    }
}
