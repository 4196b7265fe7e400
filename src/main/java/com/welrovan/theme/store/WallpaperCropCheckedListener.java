/*
 * Sets the wallpaper crop size from the chosen radio button, based on the screen size. If the size
 * is not known yet, it is loaded first. A checked change is ignored if the size still cannot be
 * found.
 */
package com.welrovan.theme.store;

import android.widget.RadioGroup;

import com.welrovan.theme.IdRes;
import com.welrovan.theme.store.config.ScreenConfig;

final class WallpaperCropCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final WallpaperCropperActivity activity;

    WallpaperCropCheckedListener(WallpaperCropperActivity wallpaperCropperActivity) {
        activity = wallpaperCropperActivity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
            int sizeKnown = 1;
            // A missing width or height makes it reload the screen size from the activity. If
            // either value is still 0 or less after that, sizeKnown stays 0.
            if (ScreenConfig.screenWidth <= 0 || ScreenConfig.screenHeight <= 0) {
                ScreenConfig.loadScreenSize(activity);
                if (ScreenConfig.screenWidth <= 0 || ScreenConfig.screenHeight <= 0) {
                    sizeKnown = 0;
                }
            }
            if (sizeKnown != 0) {
                // Fit crops to exactly one screen, for example 1080x1920. Fill doubles the width,
                // for example 2160x1920. Any other checked id leaves the crop size unchanged.
                if (checkedId == IdRes.cropFitRadio) {
                    activity.cropView.setCropSize(ScreenConfig.screenWidth, ScreenConfig.screenHeight);
                } else if (checkedId == IdRes.cropFillRadio) {
                    activity.cropView.setCropSize(ScreenConfig.screenWidth * 2, ScreenConfig.screenHeight);
                }
            }
    }
}
