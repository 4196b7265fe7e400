/*
 * The sized decoders read only the image bounds first, pick a power-of-two sample size with
 * sampleSize, then decode for real. Every decoder returns null instead of throwing on
 * OutOfMemoryError.
 */
package com.welrovan.theme.store.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes images subsampled to about the size they are shown at.
 */
public final class BitmapDecoder {

    public static Bitmap decodeFile(String path) {
        try {
            return BitmapFactory.decodeFile(path);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    public static Bitmap decodeFile(String path, int width, int height) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The bounds-only pass fills outWidth and outHeight without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inSampleSize = sampleSize(options, width, height);
            // This flag must be reset, or the second call would again return no bitmap.
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /** Null for id 0. */
    public static Bitmap decodeResource(Resources resources, int id, int width, int height) {
        if (id == 0) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(resources, id, options);
            options.inSampleSize = sampleSize(options, width, height);
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeResource(resources, id, options);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * A zero or negative target size keeps the sample size at 1, meaning full size.
     */
    private static int sampleSize(BitmapFactory.Options options, int width, int height) {
        int size = 1;
        // Doubles the sample size while halving again still keeps both sides at or above the
        // target. For example, 4000x3000 with a target of 1000x700 gives 2, then 4 (1000x750), and
        // stops before 8 because 500 is too narrow.
        while (width > 0 && height > 0
                && options.outWidth / (size * 2) >= width && options.outHeight / (size * 2) >= height) {
            size *= 2;
        }
        return size;
    }
}
