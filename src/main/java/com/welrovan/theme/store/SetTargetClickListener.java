/*
 * Turns the choice picked in a dialog into a wallpaper target and starts a WallpaperApplyTask for
 * it, passing the owner's activity both as activity and as context.
 */
package com.welrovan.theme.store;

import android.content.DialogInterface;
import android.os.AsyncTask;

final class SetTargetClickListener implements DialogInterface.OnClickListener
{
    final WallpaperCropClickListener owner;
    
    SetTargetClickListener(final WallpaperCropClickListener owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
    	int target;
        // Dialog item 0 maps to target 1, item 1 to target 2, and any other index to target 3.
        switch (which) {
        	case 0: {
        		target = 1;
        		break;
        	}
        	case 1: {
        		target = 2;
        		break;
        	}
        	default: {
        		target = 3;
        		break;
        	}
        }
        // The thread pool executor lets the task start even while other AsyncTasks are using the
        // default serial executor.
        new WallpaperApplyTask(owner.activity, owner.activity, target).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
