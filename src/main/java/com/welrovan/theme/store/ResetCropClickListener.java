/*
 * Click handler that puts the activity's stored bitmap back into the crop view, so the crop starts
 * over from that image.
 */
package com.welrovan.theme.store;

import android.view.View;

final class ResetCropClickListener implements View.OnClickListener
{
    final WallpaperCropperActivity activity;
    
    ResetCropClickListener(final WallpaperCropperActivity activity) {
        this.activity = activity;
    }
    
    public final void onClick(final View view) {
        this.activity.cropView.setCropBitmap(this.activity.bitmap);
    }
}
