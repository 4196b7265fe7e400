package com.welrovan.theme.store.util;

import android.util.Log;

/**
 * Writes the store's debug log lines.
 */
public final class DebugLogger {
    public static void log(String message) {
        Log.d("ThemeStore", message);
    }
}
