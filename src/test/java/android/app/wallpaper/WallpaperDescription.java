package android.app.wallpaper;

/**
 * Test-only: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class in a method
 * signature, and android-all 15 lacks it, so WallpaperManager could not load under sdk 35.
 */
public final class WallpaperDescription {
}
