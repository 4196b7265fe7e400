/*
 * Applies the crop from WallpaperCropperActivity as the device wallpaper. onPreExecute runs on the
 * main thread: it shows progress, logs which flow started the task, and snapshots the cropped
 * bitmap and the checked screen-mode radio id. doInBackground then suggests dimensions, scales and
 * sets the bitmap, and saves copies. On success, onPostExecute finishes the activity with
 * RESULT_OK, and failures are reported through the activity's handler as message 1001.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.view.View;

import com.charging.util.Analytics;
import com.welrovan.theme.IdRes;
import com.welrovan.theme.store.util.WallpaperSetter;
import com.welrovan.theme.store.config.ScreenConfig;

import com.squareup.picasso.Picasso;

import java.io.IOException;

final class WallpaperApplyTask extends AsyncTask
{
    final WallpaperCropperActivity activity;
    Bitmap bitmap;
    public Context context;
    int screenMode;
    public int target;
    
    /**
     * Target 1 sets the home screen, 2 the lock screen, 3 both.
     */
    public WallpaperApplyTask(final WallpaperCropperActivity activity, final Context context, final int target) {
        this.bitmap = null;
        // -1 matches neither screen-mode id, so if the snapshot fails, no desired dimensions are
        // suggested and dimensions stays null.
        this.screenMode = -1;
        this.activity = activity;
        this.context = context;
        this.target = target;
    }
    
    private Boolean applyWallpaper() {
        try {
            PointF dimensions = null;
            // Single mode asks for exactly the screen size, for example 1080 x 1920.
            if (this.screenMode == IdRes.singleScreenMode) {
                dimensions = new PointF(ScreenConfig.screenWidth, ScreenConfig.screenHeight);
                this.activity.wallpaperManager.suggestDesiredDimensions(ScreenConfig.screenWidth, ScreenConfig.screenHeight);
                WallpaperSetter.notifyChanged(this.activity.getApplicationContext());
            }
            else if (this.screenMode == IdRes.scrollingScreenMode) {
                dimensions = new PointF(ScreenConfig.screenWidth * 2, ScreenConfig.screenHeight);
                this.activity.wallpaperManager.suggestDesiredDimensions(ScreenConfig.screenWidth * 2, ScreenConfig.screenHeight);
                WallpaperSetter.notifyChanged(this.activity.getApplicationContext());
            }
            // Scaling happens after the dimensions are suggested and before any set call.
            this.bitmap = WallpaperCropperActivity.scaleBitmap(this.bitmap);
            // Target 3 sets the bitmap through WallpaperManager first and then once more through
            // WallpaperSetter with target 2.
            if (this.target == 3) {
                this.activity.wallpaperManager.setBitmap(this.bitmap);
                WallpaperSetter.setWallpaper(this.activity, this.bitmap, dimensions, 2);
            }
            else {
                WallpaperSetter.setWallpaper(this.activity, this.bitmap, dimensions, this.target);
            }
            WallpaperSetter.notifyChanged(this.activity);
            // Saving happens after the wallpaper is already set, so an exception here still
            // returns false and sends 1001 even though the wallpaper changed.
            if (this.activity.dataUri != null) {
                WallpaperCropperActivity.saveWallpaperImage(this.activity, this.activity.dataUri);
            }
            if (this.activity.wallpaperData != null) {
                // Downloads the full image synchronously with Picasso on this background thread
                // before saving it against the item.
                WallpaperCropperActivity.saveBitmap(Picasso.with(this.activity).load(this.activity.wallpaperData.url).get(), this.activity.wallpaperData);
            }
            return true;
        }
        catch (OutOfMemoryError outOfMemoryError) {
            System.gc();
            outOfMemoryError.printStackTrace();
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
        catch (Exception ex2) {
            ex2.printStackTrace();
        }
        // Every failure notifies the handler before returning false.
        if (this.activity.helper != null) {
            this.activity.helper.sendEmptyMessage(1001);
        }
        return false;
    }
    
    protected final Object doInBackground(final Object[] array) {
        return this.applyWallpaper();
    }
    
    protected final void onPostExecute(final Object result) {
        final Boolean applied = (Boolean)result;
        super.onPostExecute(result);
        // On false, the activity stays open, and the 1001 message drives the failure UI.
        if (applied != null && applied) {
            final Intent intent = new Intent();
            intent.putExtra("order", "finish");
            this.activity.setResult(Activity.RESULT_OK, intent);
            this.activity.finish();
        }
    }
    
    protected final void onPreExecute() {
        super.onPreExecute();
        this.activity.findViewById(IdRes.progressView).setVisibility(View.VISIBLE);
        if (this.activity.dataUri == null) {
            Analytics.logEvent(this.activity.getApplicationContext(), "theme_wallpaper_click_set_wallpaper");
        }
        else {
            Analytics.logEvent(this.activity.getApplicationContext(), "theme_mine_click_set_wallpaper");
        }
        // Views are read here on the main thread. If this throws, bitmap stays null and screenMode
        // stays -1.
        try {
            this.bitmap = this.activity.cropView.getCroppedBitmap();
            this.screenMode = this.activity.radioGroup.getCheckedRadioButtonId();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
