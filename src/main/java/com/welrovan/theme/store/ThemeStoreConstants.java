/*
 * Holds one shared action string as a mutable static field.
 */
package com.welrovan.theme.store;

public final class ThemeStoreConstants {

    public static String installedAction = "action_installed_theme";
}
