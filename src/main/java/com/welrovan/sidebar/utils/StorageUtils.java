package com.welrovan.sidebar.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.Process;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

/**
 * Sizes of the data partition and of the device's memory, and the memory cleaner.
 */
public final class StorageUtils {
   private StorageUtils() {
   }

   /** Size of the data partition in bytes. */
   public static long totalBytes() {
      return new StatFs(Environment.getDataDirectory().getPath()).getTotalBytes();
   }

   /** Bytes of the data partition that apps can still use. */
   public static long freeBytes(Context context) {
      return new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes();
   }

   /** Available memory in bytes. */
   public static long getAvailableMemory(Context context) {
      ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
      ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
      return info.availMem;
   }

   /** Total memory in bytes, from the MemTotal line (in kB) of /proc/meminfo; 0 if unreadable. */
   public static long getTotalMemory() {
      try {
         BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"));
         try {
            String line;
            while ((line = reader.readLine()) != null) {
               if (line.startsWith("MemTotal:")) {
                  return Long.parseLong(line.replaceAll("\\D+", "")) * 1024L;
               }
            }
         } finally {
            reader.close();
         }
      } catch (IOException e) {
         // unreadable: 0
      }
      return 0L;
   }

   /** Kills the background processes of the other running apps. */
   public static void cleanMemory(Context context) {
      ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
      List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
      if (processes == null) {
         return;
      }
      for (ActivityManager.RunningAppProcessInfo process : processes) {
         if (process.pid == Process.myPid() || process.pkgList == null) {
            continue;
         }
         for (String pkg : process.pkgList) {
            if (!pkg.equals(context.getPackageName())) {
               am.killBackgroundProcesses(pkg);
            }
         }
      }
   }
}
