/*
 * Main-thread handler for WallpaperSetActivity that reacts to message 1001, which SetWallpaperTask
 * sends on failure, by hiding the loading view and showing a short failure toast, while other
 * messages fall through to the default handling.
 */
package com.welrovan.theme.store;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.welrovan.theme.IdRes;
import com.welrovan.theme.StringRes;

final class WallpaperSetHandler extends Handler
{

    final WallpaperSetActivity activity;

    WallpaperSetHandler(WallpaperSetActivity wallpapersetactivity)
    {
        activity = wallpapersetactivity;
    }

    public final void handleMessage(Message message)
    {
        if (message.what == 1001)
        {
            activity.findViewById(IdRes.loadingView).setVisibility(View.INVISIBLE);
            Toast.makeText(activity.getApplicationContext(), StringRes.setWallpaperFailed, Toast.LENGTH_SHORT).show();
        }
        super.handleMessage(message);
    }
}
