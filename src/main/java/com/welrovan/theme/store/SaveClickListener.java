/*
 * Each tap starts a new thread that saves the image at imageUri, then loads the wallpaper's url
 * through Picasso and saves that bitmap as its thumbnail.
 */
package com.welrovan.theme.store;

import android.view.View;

import com.squareup.picasso.Picasso;

/**
 * Saves the shown wallpaper (copy and thumbnail) without setting it, off the UI thread.
 */
final class SaveClickListener implements View.OnClickListener {
   final WallpaperSetActivity activity;

   SaveClickListener(WallpaperSetActivity activity) {
      this.activity = activity;
   }

   public final void onClick(View view) {
      new Thread(new Runnable() {
         public void run() {
            try {
               // The activity's fields are read when the thread runs, not at tap time, and each
               // step runs only if its field is set.
               if (activity.imageUri != null) {
                  WallpaperSetActivity.saveImageFromUri(activity, activity.imageUri);
               }
               if (activity.wallpaperData != null) {
                  WallpaperSetActivity.saveThumbnail(Picasso.with(activity).load(activity.wallpaperData.url).get(), activity.wallpaperData);
               }
            } catch (Exception e) {
               // An exception in the first step skips the thumbnail; errors are only printed.
               e.printStackTrace();
            }
         }
      }).start();
   }
}
