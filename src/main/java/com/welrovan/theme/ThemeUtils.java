package com.welrovan.theme;

/**
 * Final and declares no members, so it has no state or behaviour.
 */
public final class ThemeUtils {
}
