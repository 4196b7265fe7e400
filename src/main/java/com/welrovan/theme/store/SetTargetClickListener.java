package com.welrovan.theme.store;

import android.content.DialogInterface;
import android.os.AsyncTask;

/**
 * Turns the chosen dialog entry into a wallpaper target and starts applying it.
 */
final class SetTargetClickListener implements DialogInterface.OnClickListener
{
    final WallpaperCropClickListener owner;
    
    SetTargetClickListener(final WallpaperCropClickListener owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
    	int n2;
        // Entry 0 becomes target 1, entry 1 becomes target 2, and any other index becomes target
        // 3.
        switch (n) {
        	case 0: {
        		n2 = 1;
        		break;
        	}
        	case 1: {
        		n2 = 2;
        		break;
        	}
        	default: {
        		n2 = 3;
        		break;
        	}
        }
        new WallpaperApplyTask(owner.activity, owner.activity, n2).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }
}
