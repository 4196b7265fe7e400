package com.torrovex.launcher.setting.data;

import android.content.Context;

import com.torrovex.launcher.setting.SettingsProvider;
import com.welrovan.oreo.R;

/**
 * The launcher settings by meaning, one key each, read from and written to SettingsProvider.
 */
public final class SettingData {

    private SettingData() {
    }

    /** "Dark", "Transparent", "Light" or "Custom": the values of pref_drawer_bg_color_style. */
    public static String getDrawerBgColorStyle(Context context) {
        return SettingsProvider.getString(context, "pref_drawer_bg_color_style", R.string.default_drawer_bg_color_style);
    }

    public static int getDrawerBgColor(Context context) {
        String style = getDrawerBgColorStyle(context);
        if ("Dark".equals(style)) {
            return 0xE0202020;
        } else if ("Transparent".equals(style)) {
            return 0x33000000;
        } else if ("Custom".equals(style)) {
            return SettingsProvider.getIntCustomDefault(context, "ui_drawer_bg_color", 0xFF3F51B5);
        }
        return 0xF2FAFAFA;
    }

    /** The stored unlock pattern (cell indexes as digits), or null when none is set. */
    public static String getCommonChangeUnlockPattern(Context context) {
        return SettingsProvider.getStringCustomDefault(context, "pref_common_change_unlock_pattern", null);
    }

    public static void setCommonChangeUnlockPattern(Context context, String pattern) {
        SettingsProvider.putString(context, "pref_common_change_unlock_pattern", pattern);
    }

    /** The entry of the stored search bar style. */
    public static CharSequence getSearchBarStyleSummary(Context context) {
        String value = SettingsProvider.getString(context, "pref_search_bar_style", R.string.default_search_bar_style);
        String[] values = context.getResources().getStringArray(R.array.pref_search_bar_style_values);
        String[] entries = context.getResources().getStringArray(R.array.pref_search_bar_style_entries);
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(value)) {
                return entries[i];
            }
        }
        return entries[0];
    }

    /** Whether the dock shows the all-apps button; shown until the dock toggle turns it off. */
    public static boolean getShowAllAppButon(Context context) {
        return SettingsProvider.getBooleanCustomDefault(context, "pref_show_all_app_button", true);
    }

    public static void setShowAllAppButon(Context context, boolean show) {
        SettingsProvider.putBoolean(context, "pref_show_all_app_button", show);
    }

    private static String gesture(Context context, String key) {
        return SettingsProvider.getStringCustomDefault(context, key, "0");
    }

    public static String getGestureSwipeDown(Context context) {
        return gesture(context, "pref_gesture_swipe_down");
    }

    public static String getGestureSwipeUp(Context context) {
        return gesture(context, "pref_gesture_swipe_up");
    }

    public static String getGesturePinchIn(Context context) {
        return gesture(context, "pref_gesture_pinch_in");
    }

    public static String getGesturePinchOut(Context context) {
        return gesture(context, "pref_gesture_pinch_out");
    }

    public static String getGestureDesktopDoubleTap(Context context) {
        return gesture(context, "pref_gesture_desktop_double_tap");
    }

    public static String getGestureTwoFingersUp(Context context) {
        return gesture(context, "pref_gesture_two_fingers_up");
    }

    public static String getGestureTwoFingersDown(Context context) {
        return gesture(context, "pref_gesture_two_fingers_down");
    }

    public static String getGestureTwoFingersRotateCCW(Context context) {
        return gesture(context, "pref_gesture_two_fingers_rotate_ccw");
    }

    public static String getGestureTwoFingersRotateCW(Context context) {
        return gesture(context, "pref_gesture_two_fingers_rotate_cw");
    }

    /** The app chosen for a gesture, stored by AppChooserActivity under "<pref key>_string". */
    public static String getGestureAppsPkg(Context context, String key) {
        return SettingsProvider.getStringCustomDefault(context, key, null);
    }

    /** The shortcut intent URI of a gesture, under "<pref key>_shortcut". */
    public static String getShortcutIntent(Context context, String prefKey) {
        return SettingsProvider.getStringCustomDefault(context, prefKey + "_shortcut", null);
    }
}
