/*
 * Handles the crop screen's confirm button. On a tablet it shows a list of targets and lets
 * SetTargetClickListener act on the choice. Otherwise it starts WallpaperApplyTask straight away.
 */
package com.welrovan.theme.store;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.view.View;

import com.welrovan.theme.ArrayRes;
import com.welrovan.theme.StringRes;
import com.welrovan.theme.store.util.DisplayUtils;

final class WallpaperCropClickListener implements View.OnClickListener {
    final WallpaperCropperActivity activity;

    WallpaperCropClickListener(WallpaperCropperActivity wallpaperCropperActivity) {
        activity = wallpaperCropperActivity;
    }

    @Override
    public final void onClick(View view) {
        // Only tablets get the choice dialog, and the selected item is handled by
        // SetTargetClickListener.
        if (DisplayUtils.isTablet()) {
            new AlertDialog.Builder(activity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                    .setTitle(StringRes.cropDialogTitle)
                    .setItems(ArrayRes.cropOptions, new SetTargetClickListener(this))
                    .show();
        } else {
            // THREAD_POOL_EXECUTOR runs the task in parallel, not on AsyncTask's default serial
            // executor, so other queued tasks do not hold it up.
            new WallpaperApplyTask(activity, activity, 1)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
}
