package com.welrovan.theme.store;

import android.content.DialogInterface;
import android.os.AsyncTask;

final class WallpaperTargetListener
    implements android.content.DialogInterface.OnClickListener
{

    final SetWallpaperClickListener parent;

    WallpaperTargetListener(SetWallpaperClickListener setwallpaperclicklistener)
    {
        parent = setwallpaperclicklistener;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        int j;
        // Dialog rows map to targets: row 0 to 1, row 1 to 2, any other row to 3. SetWallpaperTask
        // applies 3 as both 1 and 2.
        if (i == 0)
        {
            j = 1;
        } else
        if (i == 1)
        {
            j = 2;
        } else
        {
            j = 3;
        }
        (new SetWallpaperTask(parent.activity, parent.activity, j)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }
}
