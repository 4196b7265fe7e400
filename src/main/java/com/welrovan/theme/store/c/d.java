package com.welrovan.theme.store.c;

import android.util.Log;

/**
 * The store's debug log line.
 */
public final class d {
    public static void a(String message) {
        Log.d("ThemeStore", message);
    }
}
