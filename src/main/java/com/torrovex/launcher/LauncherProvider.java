package com.torrovex.launcher;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.welrovan.oreo.R;

/**
 * The launcher's default configuration: seeds the preferences that the settings screens read
 * (SettingsProvider's SharedPreferences) with their defaults, leaving stored values as they are.
 * ui_desktop_grid_layout is left out: DesktopPreFragment picks its default by screen size.
 */
public final class LauncherProvider {
    private static final String[] KEYS = {"pref_drawer_bg_color_style", "ui_drawer_style",
            "ui_drawer_portrait_grid", "pref_search_bar_style"};
    private static final int[] DEFAULTS = {R.string.default_drawer_bg_color_style,
            R.string.default_drawer_style_orientation, R.string.default_drawer_portrait_grid,
            R.string.default_search_bar_style};

    private LauncherProvider() {
    }

    /** Returns false when the defaults could not be stored. */
    public static boolean preSetDefaultPreferences(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        for (int i = 0; i < KEYS.length; i++) {
            if (!prefs.contains(KEYS[i])) {
                editor.putString(KEYS[i], context.getString(DEFAULTS[i]));
            }
        }
        return editor.commit();
    }
}
