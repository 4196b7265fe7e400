package com.welrovan.theme.store.util;

import java.io.Closeable;

public final class StreamUtils {
   private StreamUtils() {
   }

   /** Closes the stream if there is one, ignoring failures. */
   public static void closeQuietly(Closeable closeable) {
      if (closeable == null) {
         return;
      }
      try {
         closeable.close();
      } catch (Exception e) {
      }
   }
}
