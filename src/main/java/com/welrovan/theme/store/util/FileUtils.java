package com.welrovan.theme.store.util;

import android.os.Environment;

import java.io.File;

/**
 * The downloaded-theme folder and file helpers.
 */
public final class FileUtils {
    /** Downloaded theme zips and their unpacked folders. */
    public static String themeDir = Environment.getExternalStorageDirectory().getPath() + "/OreoLauncher/theme/";

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    /** Deletes the file, or the folder with all it holds. */
    public static void deleteFile(String path) {
        File file = new File(path);
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child.getPath());
            }
        }
        file.delete();
    }
}
