/*
 * Thin static wrappers over the default SharedPreferences: each getter reads one key with a
 * caller-given or fixed default, and each setter writes one key. Writes use apply, so reads in the
 * same process see the new value at once while the disk write happens in the background.
 */
package com.torrovex.launcher.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Static access to the launcher settings: the default SharedPreferences, which the preference
 * rows of the settings screens persist to.
 */
public final class SettingsProvider {

    private SettingsProvider() {
    }

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static float getFloatCustomDefault(Context context, String key, float def) {
        // As with SharedPreferences in general, reading a key stored under a different type throws
        // ClassCastException instead of returning the default.
        return prefs(context).getFloat(key, def);
    }

    public static void putFloat(Context context, String key, float value) {
        prefs(context).edit().putFloat(key, value).apply();
    }

    public static int getIntCustomDefault(Context context, String key, int def) {
        return prefs(context).getInt(key, def);
    }

    public static int getInt(Context context, String key) {
        // With no stored value this yields 0.
        return prefs(context).getInt(key, 0);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static boolean getBooleanCustomDefault(Context context, String key, boolean def) {
        return prefs(context).getBoolean(key, def);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static String getString(Context context, String key, int defaultResId) {
        // The default string resource is resolved on every call, even when the key is already set.
        return prefs(context).getString(key, context.getString(defaultResId));
    }

    public static String getStringCustomDefault(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
