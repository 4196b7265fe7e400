/*
 * Click handler that starts WallpaperCropperActivity for a result with request code 1, passing
 * along whichever of the activity's wallpaper data and image URI are set.
 */
package com.welrovan.theme.store;

import android.content.Intent;
import android.view.View;

final class CropWallpaperClickListener
    implements View.OnClickListener
{

    final WallpaperSetActivity activity;

    CropWallpaperClickListener(WallpaperSetActivity wallpapersetactivity)
    {
        activity = wallpapersetactivity;
    }

    public final void onClick(View view)
    {
        Intent intent = new Intent(activity, WallpaperCropperActivity.class);
        if (activity.wallpaperData != null)
        {
            intent.putExtra("wallpaper_data", activity.wallpaperData);
            // Each value is copied into the intent before the activity's clear helper runs, and
            // both are passed together when both are set.
            WallpaperSetActivity.clearWallpaperData(activity);
        }
        if (activity.imageUri != null)
        {
            intent.setData(activity.imageUri);
            WallpaperSetActivity.clearImageUri(activity);
        }
        activity.startActivityForResult(intent, 1);
    }
}
