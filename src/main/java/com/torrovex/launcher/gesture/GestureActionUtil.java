package com.torrovex.launcher.gesture;

/**
 * The stored form of the app a gesture launches: "package;class;label".
 */
public final class GestureActionUtil {

    private GestureActionUtil() {
    }

    public static String toStringData(String packageName, String className, String label) {
        return packageName + ";" + className + ";" + label;
    }

    /** {package, class, label}, or null when nothing is stored. */
    public static String[] initStringData(String data) {
        if (data == null) {
            return null;
        }
        return data.split(";", 3);
    }
}
