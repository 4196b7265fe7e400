/*
 * Decodes the image file whose path is the first parameter, scales it to the screen size read from
 * the window manager and sets it as the system wallpaper, all on a background thread. It then
 * calls ThemeDownloadActivity.onThemeApplied on the main thread.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.view.WindowManager;

import com.welrovan.theme.store.util.BitmapDecoder;
import com.welrovan.theme.store.util.WallpaperSetter;

final class DownloadWallpaperSetTask
        extends AsyncTask {
    final ThemeDownloadActivity activity;

    DownloadWallpaperSetTask(ThemeDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        Bitmap bitmap = BitmapDecoder.decodeFile(((String[]) params)[0]);
        // A file that fails to decode skips every wallpaper step.
        if (bitmap != null) {
            PointF pointF = WallpaperSetter.getScreenSize((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE));
            Bitmap scaledBitmap = WallpaperSetter.scaleBitmap(bitmap, pointF);
            WallpaperSetter.setWallpaper(activity, scaledBitmap, pointF);
            WallpaperSetter.notifyChanged(activity);
        }
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        // This runs whether or not a wallpaper was set, since doInBackground returns null in every
        // case.
        activity.onThemeApplied();
        super.onPostExecute(result);
    }
}
