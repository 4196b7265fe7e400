package com.welrovan.theme.store;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;

import com.welrovan.contentserver.ContentServer;
import com.welrovan.theme.store.config.ThemeConfigService;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

/** Starts the content server for a test and waits for background work. */
final class StoreTestSupport {
   static ContentServer startServer() throws Exception {
      ContentServer server = ContentServer.start(0, new File("stubs/content"));
      PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
            .putString("store_base_url", "http://127.0.0.1:" + server.getPort() + "/").commit();
      return server;
   }

   /** The store holds this theme catalogue as if fetched; later fetches fail. */
   static void holdCatalogue(String json) throws Exception {
      Field config = ThemeConfigService.class.getDeclaredField("config");
      config.setAccessible(true);
      config.set(null, json);
      PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
            .putString(ThemeConfigService.BASE_URL_KEY, "http://127.0.0.1:1/").commit();
   }

   /** Runs the main looper until the condition holds (at most 10 s). */
   static void waitFor(Callable<Boolean> condition) throws Exception {
      for (int i = 0; i < 200 && !condition.call(); i++) {
         Thread.sleep(50);
         shadowOf(Looper.getMainLooper()).idle();
      }
   }
}
