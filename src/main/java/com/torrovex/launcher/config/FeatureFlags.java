package com.torrovex.launcher.config;

/**
 * Launcher feature switches that settings change at run time.
 */
public final class FeatureFlags {
    /** True while the dock hides its all-apps button (set by the dock settings). */
    public static boolean NO_ALL_APPS_ICON = false;

    private FeatureFlags() {
    }
}
