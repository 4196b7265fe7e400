/*
 * Picasso does the fetching in two ways: asynchronously into the view for the preview, and
 * blocking with get() on the worker thread for the full image. Any failure of the full load closes
 * the activity.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.io.IOException;

/**
 * Loads the full image for the first URI. The thumbnail shows meanwhile, and setLoadingVisible is called
 * with true before and false after.
 */
final class LoadBitmapTask extends AsyncTask
{

    final WallpaperSetActivity activity;
    public Context context;

    public LoadBitmapTask(WallpaperSetActivity wallpapersetactivity, Context context)
    {
        activity = wallpapersetactivity;
        this.context = context;
    }

    /**
     * Returns null on an I/O error. When memory runs out, it requests a garbage collection,
     * finishes the activity from the worker thread, and also returns null.
     */
    private Bitmap loadBitmap(Uri[] uris)
    {
        Bitmap bitmap = null;
        try
        {
            // Only uris[0] is read, so at least one URI must be passed, and get() blocks, which is
            // why this runs inside doInBackground.
            bitmap = Picasso.with(context).load(uris[0]).get();
        }
        catch (OutOfMemoryError outofmemoryerror)
        {
            outofmemoryerror.printStackTrace();
            System.gc();
            activity.finish();
        }
        catch (IOException ioexception)
        {
            ioexception.printStackTrace();
        }
        return bitmap;
    }

    protected final Object doInBackground(Object[] params)
    {
        return loadBitmap((Uri[])params);
    }

    protected final void onPostExecute(Object result)
    {
        Bitmap bitmap = (Bitmap)result;
        super.onPostExecute(bitmap);
        if (bitmap != null)
        {
            activity.imageView.setImageBitmap(bitmap);
        } else
        {
            // A null bitmap from any load failure closes the screen and shows a long toast using
            // the context held by the task.
            activity.finish();
            Toast.makeText(context, "Ooops! Time Out,try agian please!", Toast.LENGTH_LONG).show();
        }
        WallpaperSetActivity.setLoadingVisible(activity, false);
    }

    protected final void onPreExecute()
    {
        super.onPreExecute();
        // wallpaperData must be non-null at this point, and an empty thumbnail URL just skips the
        // preview.
        if (!TextUtils.isEmpty(activity.wallpaperData.thumbnailUrl))
        {
            Picasso.with(context).load(activity.wallpaperData.thumbnailUrl).into(activity.imageView);
        }
        WallpaperSetActivity.setLoadingVisible(activity, true);
    }
}
