package com.welrovan.theme.store;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;

import com.welrovan.contentserver.ContentServer;

import java.io.File;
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

   /** Runs the main looper until the condition holds (at most 10 s). */
   static void waitFor(Callable<Boolean> condition) throws Exception {
      for (int i = 0; i < 200 && !condition.call(); i++) {
         Thread.sleep(50);
         shadowOf(Looper.getMainLooper()).idle();
      }
   }
}
