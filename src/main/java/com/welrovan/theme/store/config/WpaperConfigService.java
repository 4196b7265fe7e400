/*
 * start fetches the wallpaper catalogue on a worker thread with ThemeConfigService.fetch and
 * compares it with the cached copy. Only when the two differ does it overwrite the file and post
 * the broadcast to the main thread. loadBitmap is a separate, blocking image load through Picasso.
 */
package com.welrovan.theme.store.config;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.squareup.picasso.Picasso;
import com.welrovan.theme.store.StoreActions;
import com.welrovan.theme.store.util.ErrorLogger;
import com.welrovan.theme.store.util.StoreInitializer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The wallpaper catalogue of the content server: fetched in the background into the file that
 * StoreInitializer.loadCachedJson reads; a changed catalogue is announced with
 * StoreActions.updatedAction.
 */
public final class WpaperConfigService {
   static final String CATALOGUE = "wallpapers.json";

   /**
    * The class has only static helpers; the private constructor prevents instances.
    */
   private WpaperConfigService() {
   }

   public static void start(Context context) {
      final Context app = context.getApplicationContext();
      final String url = ThemeConfigService.getBaseUrl(context) + CATALOGUE;
      new Thread(new Runnable() {
         @Override
         public void run() {
            try {
               String json = ThemeConfigService.fetch(url);
               // An unchanged catalogue ends the run with no write and no broadcast, so listeners
               // reload only on real changes.
               if (json.equals(StoreInitializer.loadCachedJson())) {
                  return;
               }
               File file = new File(StoreInitializer.wallpaperDir + CATALOGUE);
               // Creates the wallpaper directory first, because FileOutputStream fails when the
               // parent folder is missing.
               file.getParentFile().mkdirs();
               FileOutputStream out = new FileOutputStream(file);
               try {
                  // The stream is closed in finally, so a failed write still releases the file.
                  // The IOException still skips the broadcast.
                  out.write(json.getBytes("UTF-8"));
               } finally {
                  out.close();
               }
            } catch (IOException e) {
               ErrorLogger.log(e);
               return;
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
               @Override
               public void run() {
                  app.sendBroadcast(new Intent(StoreActions.updatedAction).setPackage(app.getPackageName()));
               }
            });
         }
      }, "WpaperConfigService").start();
   }

   /** Downloads and decodes the image; blocks, so not on the UI thread. Null on failure. */
   public static Bitmap loadBitmap(Context context, Uri uri) {
      try {
         // Picasso's get() runs synchronously, and only IOException is caught here.
         return Picasso.with(context).load(uri).get();
      } catch (IOException e) {
         ErrorLogger.log(e);
         return null;
      }
   }
}
