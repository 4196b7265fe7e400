/*
 * Click handler that simply finishes the WallpaperCropperActivity it was created for.
 */
package com.welrovan.theme.store;

import android.view.View;

final class CancelClickListener implements View.OnClickListener
{
    final WallpaperCropperActivity activity;
    
    CancelClickListener(final WallpaperCropperActivity activity) {
        this.activity = activity;
    }
    
    public final void onClick(final View view) {
        this.activity.finish();
    }
}
