package com.welrovan.theme.store.util;

import android.util.Log;

/**
 * Logs errors the store catches and goes on from.
 */
public final class ErrorLogger {
    public static void log(Throwable throwable) {
        Log.e("ThemeStore", "caught", throwable);
    }
}
