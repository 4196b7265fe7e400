package com.welrovan.theme.store;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.IOException;

/**
 * Loads the full image for the first URI. The thumbnail shows meanwhile, and access$3100 is called
 * with true before and false after.
 */
final class LoadBitmapTask extends AsyncTask
{

    final WallpaperSetActivity activity;
    public Context context;

    public LoadBitmapTask(WallpaperSetActivity wallpapersetactivity, Context context1)
    {
        activity = wallpapersetactivity;
        context = context1;
    }

    private Bitmap loadBitmap(Uri auri[])
    {
        Bitmap bitmap = null;
        try
        {
            bitmap = com.a.a.ak.a(context).a(auri[0]).d();
        }
        catch (OutOfMemoryError outofmemoryerror)
        {
            outofmemoryerror.printStackTrace();
            System.gc();
            activity.finish();
        }
        catch (IOException ioexception)
        {
            // An IOException also yields null and the same toast.
            ioexception.printStackTrace();
        }
        return bitmap;
    }

    protected final Object doInBackground(Object aobj[])
    {
        return loadBitmap((Uri[])aobj);
    }

    protected final void onPostExecute(Object obj)
    {
        Bitmap bitmap = (Bitmap)obj;
        super.onPostExecute(bitmap);
        if (bitmap != null)
        {
            activity.imageView.setImageBitmap(bitmap);
        } else
        {
            activity.finish();
            Toast.makeText(context, "Ooops! Time Out,try agian please!", 1).show();
        }
        // Called with false in every outcome, pairing with the true in onPreExecute.
        WallpaperSetActivity.access$3100(activity, false);
    }

    protected final void onPreExecute()
    {
        super.onPreExecute();
        // Requires activity.wallpaperData to be set. An empty thumbnail URL skips the preview.
        if (!TextUtils.isEmpty(activity.wallpaperData.thumbnailUrl))
        {
            com.a.a.ak.a(context).a(activity.wallpaperData.thumbnailUrl).a(activity.imageView);
        }
        WallpaperSetActivity.access$3100(activity, true);
    }
}
