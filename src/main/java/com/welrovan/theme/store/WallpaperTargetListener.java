/*
 * Choice handler for the wallpaper target dialog that maps the picked item to a target and starts
 * SetWallpaperTask with it on the thread pool.
 */
package com.welrovan.theme.store;

import android.content.DialogInterface;
import android.os.AsyncTask;

final class WallpaperTargetListener
    implements DialogInterface.OnClickListener
{

    final SetWallpaperClickListener parent;

    WallpaperTargetListener(SetWallpaperClickListener setwallpaperclicklistener)
    {
        parent = setwallpaperclicklistener;
    }

    public final void onClick(DialogInterface dialoginterface, int which)
    {
        int target;
        // Item 0 gives target 1, item 1 gives target 2, and any other index gives target 3, which
        // SetWallpaperTask applies as both 1 and 2.
        if (which == 0)
        {
            target = 1;
        } else
        if (which == 1)
        {
            target = 2;
        } else
        {
            target = 3;
        }
        new SetWallpaperTask(parent.activity, parent.activity, target).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
