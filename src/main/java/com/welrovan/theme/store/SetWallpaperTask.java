/*
 * Applies the bitmap currently shown in WallpaperSetActivity's image view as the wallpaper.
 * onPreExecute shows the loading view, logs an analytics event and takes the bitmap on the main
 * thread. doInBackground scales it, hands it to WallpaperSetter for the chosen target, notifies,
 * and stores the source image. onPostExecute finishes the activity with RESULT_OK on success,
 * while failures go to the activity's progress handler instead.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.View;

import com.charging.util.Analytics;
import com.squareup.picasso.Picasso;
import com.welrovan.theme.IdRes;
import com.welrovan.theme.store.config.ScreenConfig;
import com.welrovan.theme.store.util.WallpaperSetter;

import java.io.IOException;

final class SetWallpaperTask extends AsyncTask
{

    final WallpaperSetActivity activity;
    Bitmap bitmap;
    public Context context;
    /**
     * target is passed straight to WallpaperSetter, except for 3, which sets targets 1 and 2 in
     * turn.
     */
    public int target;

    public SetWallpaperTask(WallpaperSetActivity wallpapersetactivity, Context context, int target)
    {
        bitmap = null;
        activity = wallpapersetactivity;
        this.context = context;
        this.target = target;
    }

    private Boolean applyWallpaper()
    {
        try
        {
            // The scaling box is twice the screen width by the full height, for example 2160 x
            // 1920 on a 1080 x 1920 screen.
            PointF pointf = new PointF(ScreenConfig.screenWidth * 2, ScreenConfig.screenHeight);
            Bitmap bitmap1 = WallpaperSetter.scaleBitmap(bitmap, pointf);
            if (target == 3)
            {
                WallpaperSetter.setWallpaper(activity, bitmap1, pointf, 1);
                WallpaperSetter.setWallpaper(activity, bitmap1, pointf, 2);
            } else
            {
                WallpaperSetter.setWallpaper(activity, bitmap1, pointf, target);
            }
            WallpaperSetter.notifyChanged(activity);
            // Once the wallpaper is applied, the source is kept: a picked URI goes through
            // saveImageFromUri, and store data is fetched again from its full URL with Picasso on
            // this worker thread.
            if (activity.imageUri != null)
            {
                WallpaperSetActivity.saveImageFromUri(activity, activity.imageUri);
            }
            if (activity.wallpaperData != null)
            {
                WallpaperSetActivity.saveThumbnail(Picasso.with(activity).load(activity.wallpaperData.url).get(), activity.wallpaperData);
            }
            return true;
        }
        catch (OutOfMemoryError outofmemoryerror)
        {
            // Every failure returns false after sending 1001, which hides the loading view and
            // shows the failure message.
            System.gc();
            outofmemoryerror.printStackTrace();
        }
        catch (IOException ioexception)
        {
            ioexception.printStackTrace();
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        // progressListener may be null, in which case the failure leaves only a stack trace.
        if (activity.progressListener != null)
        {
            activity.progressListener.sendEmptyMessage(1001);
        }
        return false;
    }

    protected final Object doInBackground(Object[] params)
    {
        return applyWallpaper();
    }

    protected final void onPostExecute(Object obj)
    {
        Boolean result = (Boolean)obj;
        super.onPostExecute(obj);
        // A false or null result leaves the activity open.
        if (result != null && result)
        {
            Intent intent = new Intent();
            intent.putExtra("order", "finish");
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }

    protected final void onPreExecute()
    {
        super.onPreExecute();
        activity.findViewById(IdRes.loadingView).setVisibility(View.VISIBLE);
        // The analytics event name depends only on whether imageUri is set.
        if (activity.imageUri == null)
        {
            Analytics.logEvent(activity.getApplicationContext(), "theme_wallpaper_click_set_wallpaper");
        } else
        {
            Analytics.logEvent(activity.getApplicationContext(), "theme_mine_click_set_wallpaper");
        }
        try
        {
            // The bitmap is read here on the main thread, and if the drawable is missing or is not
            // a BitmapDrawable, bitmap stays null for doInBackground.
            bitmap = ((BitmapDrawable)activity.imageView.getDrawable()).getBitmap();
            return;
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
