/*
 * Fetches one thumbnail in the background through WpaperConfigService and shows it in an ImageView
 * held by a weak reference. CategoryWallpaperAdapter sets the target view before executing the
 * task and clears it when the cell is rebound.
 */
package com.welrovan.theme.store;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.welrovan.theme.store.config.WpaperConfigService;

import java.lang.ref.WeakReference;

public final class ThumbnailLoadTask extends AsyncTask
{
    final CategoryWallpaperAdapter adapter;
    /**
     * The reference is weak so a pending task does not keep a scrolled-away ImageView alive.
     */
    private WeakReference imageRef;
    
    public ThumbnailLoadTask(final CategoryWallpaperAdapter adapter) {
        this.adapter = adapter;
    }
    
    public final void setTargetView(final ImageView referent) {
        if (referent == null) {
            this.imageRef = null;
        }
        else {
            this.imageRef = new WeakReference<>(referent);
        }
    }
    
    protected final Object doInBackground(final Object[] params) {
        // execute receives the String[] itself as its varargs array, so this cast holds, and only
        // the first URL is used.
        return WpaperConfigService.loadBitmap(this.adapter.context, Uri.parse(((String[]) params)[0]));
    }
    
    protected final void onPostExecute(final Object result) {
        final Bitmap bitmap = (Bitmap)result;
        // Nothing is shown if the target was cleared or collected, and a null bitmap still clears
        // the image.
        if (this.imageRef != null && this.imageRef.get() != null) {
            ((ImageView)this.imageRef.get()).setImageBitmap(bitmap);
        }
    }
}
