/*
 * Timeout action for the each-category screen that dismisses its dialog. If the item list exists
 * but is still empty, it also tells the user to try later.
 */
package com.welrovan.theme.store;

import android.widget.Toast;

final class TimeoutCheckRunnable implements Runnable
{
    final WallpaperEachCategoryActivity activity;
    
    TimeoutCheckRunnable(final WallpaperEachCategoryActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void run() {
        this.activity.dismissDialog();
        // A null list skips the toast, and so does a list that already has items.
        if (this.activity.items != null && this.activity.items.size() <= 0) {
            Toast.makeText(this.activity, "Time out, please check later", Toast.LENGTH_SHORT).show();
        }
    }
}
