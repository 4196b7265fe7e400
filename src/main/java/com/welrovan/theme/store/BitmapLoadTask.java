/*
 * Loads the image at a single Uri with Picasso off the main thread and gives it to the owning
 * WallpaperCropperActivity's crop view. onPreExecute shows the activity's progress indicator and
 * doInBackground loads the first Uri. onPostExecute then either installs the bitmap or finishes
 * the activity with a toast, and it hides the progress indicator in both cases.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.io.IOException;

final class BitmapLoadTask extends AsyncTask
{
    final WallpaperCropperActivity activity;
    public Context context;
    
    public BitmapLoadTask(final WallpaperCropperActivity activity, final Context context) {
        this.activity = activity;
        this.context = context;
    }
    
    private Bitmap decodeBitmap(final Uri... uris) {
        Bitmap bitmap = null;
        try {
            // Picasso's get() blocks until the image is loaded, so it is only reached from
            // doInBackground, and only the first Uri is used.
            bitmap = Picasso.with(this.context).load(uris[0]).get();
        }
        catch (OutOfMemoryError outOfMemoryError) {
            outOfMemoryError.printStackTrace();
            System.gc();
            this.activity.finish();
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
        return bitmap;
    }
    
    protected final Object doInBackground(final Object[] params) {
        // The caller must pass a Uri[] to execute, because the varargs array itself is cast here.
        return this.decodeBitmap((Uri[])params);
    }
    
    protected final void onPostExecute(final Object result) {
        final Bitmap bitmap = (Bitmap)result;
        super.onPostExecute(result);
        // A null result comes from either caught failure, and in that case the screen closes
        // instead of showing an empty cropper.
        if (bitmap != null) {
            this.activity.cropView.setCropBitmap(bitmap);
        }
        else {
            this.activity.finish();
            Toast.makeText(this.context, "Ooops! Time Out,try agian please!", Toast.LENGTH_LONG).show();
        }
        WallpaperCropperActivity.setProgressVisible(this.activity, false);
    }
    
    protected final void onPreExecute() {
        super.onPreExecute();
        WallpaperCropperActivity.setProgressVisible(this.activity, true);
    }
}
