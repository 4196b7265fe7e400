package com.welrovan.theme.store.c;

import android.util.Log;

/**
 * Debug log of the theme code.
 */
public final class d {

    private d() {
    }

    public static void a(String message) {
        Log.d("ThemeStore", message);
    }
}
