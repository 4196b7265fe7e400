// Stand-in for the charging library's analytics: each event is written to the Android log.
package com.charging.util;

import android.content.Context;
import android.util.Log;

public class Analytics {
    private static final String TAG = "Analytics";

    public static void logEvent(Context context, String key) {
        Log.i(TAG, key);
    }

    public static void logEvent(Context context, String key, String value) {
        Log.i(TAG, key + " = " + value);
    }

    public static void logCategoryEvent(Context context, String category, String action) {
        Log.i(TAG, category + ": " + action);
    }
}
