/*
 * Divides by 1024 until the value drops below 1024 or reaches TB, then prints one decimal.
 */
package com.welrovan.sidebar.utils;

import java.util.Locale;

/**
 * Byte counts as short texts: "512 B", "3.4 MB", "12.0 GB".
 */
public final class SizeFormatUtils {
   private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

   private SizeFormatUtils() {
   }

   public static String format(long bytes) {
      if (bytes < 1024L) {
         return bytes + " B";
      }
      double size = bytes;
      int unit = 0;
      // 3,565,158 bytes becomes 3481.6 and then 3.4, giving "3.4 MB"; sizes of 1024 TB or more
      // stay in TB.
      while (size >= 1024.0 && unit < UNITS.length - 1) {
         size /= 1024.0;
         unit++;
      }
      return String.format(Locale.US, "%.1f %s", size, UNITS[unit]);
   }
}
