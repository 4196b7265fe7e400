/*
 * Keeps per-theme like counts, liked flags and a set of favourite theme names in a private
 * preferences file, and reads the applied theme's package and name from the default preferences,
 * which is a different file. LikeToggleListener calls the count, flag and set writers together on
 * each tap. Also builds preview URLs from ThemeConfigService's base URL and checks connectivity.
 */
package com.welrovan.theme;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import com.welrovan.theme.store.config.ThemeConfigService;
import com.welrovan.theme.store.model.ThemeInfo;

import java.util.HashSet;
import java.util.Set;

/**
 * Like counts and flags of themes, the favourite set and the current theme, in SharedPreferences.
 */
public final class FavoriteStore {
    /**
     * Counts and flags share this file and are told apart by the "count_" and "liked_" key
     * prefixes, so theme key X is stored as count_X and liked_X.
     */
    private static final String PREFS = "theme_favorites";
    /** Default SharedPreferences keys of the theme the launcher applied. */
    public static final String CURRENT_PACKAGE_KEY = "theme_package_name";
    public static final String CURRENT_NAME_KEY = "theme_name";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static int getFavoriteCount(Context context, String key, int def) {
        return prefs(context).getInt("count_" + key, def);
    }

    public static void setFavoriteCount(Context context, String key, int count) {
        // apply updates memory at once and writes to disk in the background, so an immediate read
        // sees the new count.
        prefs(context).edit().putInt("count_" + key, count).apply();
    }

    public static boolean isFavorite(Context context, String key) {
        return prefs(context).getBoolean("liked_" + key, false);
    }

    public static void setFavorite(Context context, String key, boolean liked) {
        prefs(context).edit().putBoolean("liked_" + key, liked).apply();
    }

    public static void addFavorite(Context context, ThemeInfo theme) {
        // The set from getStringSet must not be changed in place, so a copy is edited and written
        // back; adding a name already present leaves the set unchanged.
        Set<String> set = new HashSet<String>(prefs(context).getStringSet("favorites", new HashSet<String>()));
        set.add(theme.name);
        prefs(context).edit().putStringSet("favorites", set).apply();
    }

    public static void removeFavorite(Context context, ThemeInfo theme) {
        Set<String> set = new HashSet<String>(prefs(context).getStringSet("favorites", new HashSet<String>()));
        set.remove(theme.name);
        prefs(context).edit().putStringSet("favorites", set).apply();
    }

    /** A catalogue preview entry as a full URL on the content server. */
    public static String toPreviewUrl(String entry) {
        // Absolute http or https entries, and any entry while no base URL is set, come back
        // unchanged; otherwise base and entry are joined with no separator added.
        if (entry.startsWith("http://") || entry.startsWith("https://") || ThemeConfigService.getBaseUrl() == null) {
            return entry;
        }
        return ThemeConfigService.getBaseUrl() + entry;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The package of the applied theme, null if none was recorded. */
    public static String getCurrentThemePackage(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(CURRENT_PACKAGE_KEY, null);
    }

    public static String getCurrentThemeName(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(CURRENT_NAME_KEY, null);
    }
}
