/*
 * Click handler for setting the wallpaper: when DisplayUtils reports lock-screen wallpaper
 * support, it asks for a target through a list dialog handled by WallpaperTargetListener, and
 * otherwise it starts SetWallpaperTask at once.
 */
package com.welrovan.theme.store;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.view.View;

import com.welrovan.theme.ArrayRes;
import com.welrovan.theme.StringRes;
import com.welrovan.theme.store.util.DisplayUtils;

final class SetWallpaperClickListener
    implements View.OnClickListener
{

    final WallpaperSetActivity activity;

    SetWallpaperClickListener(WallpaperSetActivity wallpapersetactivity)
    {
        activity = wallpapersetactivity;
    }

    public final void onClick(View view)
    {
        if (DisplayUtils.supportsLockWallpaper())
        {
            new AlertDialog.Builder(activity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle(StringRes.setWallpaperTitle).setItems(ArrayRes.wallpaperTargets, new WallpaperTargetListener(this)).show();
        } else
        {
            // Target 1 is the same value that the dialog's first item maps to.
            new SetWallpaperTask(activity, activity, 1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
}
