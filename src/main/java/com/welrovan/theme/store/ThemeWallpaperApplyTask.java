/*
 * Background task that decodes the image file whose path is the first parameter, scales it to the
 * screen size reported by WallpaperSetter, sets it as the wallpaper and announces the change.
 * onPostExecute then calls onThemeApplied on the owning MineThemeView on the UI thread. If
 * decoding returns null, nothing is set, but onThemeApplied still runs.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.view.WindowManager;

import com.welrovan.theme.store.util.BitmapDecoder;
import com.welrovan.theme.store.util.WallpaperSetter;

final class ThemeWallpaperApplyTask extends AsyncTask {
    final MineThemeView themeView;

    ThemeWallpaperApplyTask(MineThemeView mineThemeView) {
        this.themeView = mineThemeView;
    }

    @Override // android.os.AsyncTask
    protected final Object doInBackground(Object[] params) {
        // The parameters must arrive as a String[], for example through execute(path). An array
        // created as a plain Object[] fails this cast.
        Bitmap bitmap = BitmapDecoder.decodeFile(((String[]) params)[0]);
        if (bitmap != null) {
            PointF wallpaperSize = WallpaperSetter.getScreenSize((WindowManager) this.themeView.context.getSystemService(Context.WINDOW_SERVICE));
            Bitmap scaledBitmap = WallpaperSetter.scaleBitmap(bitmap, wallpaperSize);
            WallpaperSetter.setWallpaper(this.themeView.context, scaledBitmap, wallpaperSize);
            WallpaperSetter.notifyChanged(this.themeView.context);
        }
        return null;
    }

    @Override // android.os.AsyncTask
    protected final void onPostExecute(Object result) {
        this.themeView.onThemeApplied();
        super.onPostExecute(result);
    }
}
