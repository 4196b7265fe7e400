/*
 * Handles the failure message 1001 that WallpaperApplyTask sends from its background thread. It
 * hides the activity's progress view and shows a short failure toast on the handler's thread. Any
 * other message code gets only the default handling.
 */
package com.welrovan.theme.store;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.welrovan.theme.IdRes;
import com.welrovan.theme.StringRes;

final class ProgressHandler extends Handler
{
    final WallpaperCropperActivity activity;
    
    /**
     * The implicit no-argument Handler constructor ties this handler to the looper of the thread
     * that creates it.
     */
    ProgressHandler(final WallpaperCropperActivity activity) {
        this.activity = activity;
    }
    
    public final void handleMessage(final Message message) {
        if (message.what == 1001) {
            // The progress view is hidden before the failure toast.
            this.activity.findViewById(IdRes.progressView).setVisibility(View.INVISIBLE);
            Toast.makeText(this.activity.getApplicationContext(), StringRes.setWallpaperFailed, Toast.LENGTH_SHORT).show();
        }
        super.handleMessage(message);
    }
}
