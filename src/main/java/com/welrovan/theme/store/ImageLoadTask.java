/*
 * Background task that parses its first string parameter as a URI and loads that bitmap through
 * WpaperConfigService with the adapter's context. It then shows the bitmap in the image view given
 * to setImageView. The view is held only weakly, so a pending task does not keep it alive.
 */
package com.welrovan.theme.store;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.welrovan.theme.store.config.WpaperConfigService;

import java.lang.ref.WeakReference;

public final class ImageLoadTask extends AsyncTask
{

    final CachedWallpaperAdapter adapter;
    private WeakReference imageRef;

    public ImageLoadTask(CachedWallpaperAdapter cachedwallpaperadapter)
    {
        adapter = cachedwallpaperadapter;
    }

    public final void setImageView(ImageView imageview)
    {
        if (imageview == null)
        {
            imageRef = null;
            return;
        } else
        {
            imageRef = new WeakReference(imageview);
            return;
        }
    }

    protected final Object doInBackground(Object[] params)
    {
        return WpaperConfigService.loadBitmap(adapter.context, Uri.parse(((String[]) params)[0]));
    }

    protected final void onPostExecute(Object result)
    {
        Bitmap bitmap = (Bitmap)result;
        // The bitmap is dropped when no view was set or the view has been collected, and a null
        // bitmap is still passed to the view.
        if (imageRef != null && imageRef.get() != null)
        {
            ((ImageView)imageRef.get()).setImageBitmap(bitmap);
        }
    }
}
