package android.app.wallpaper;

/**
 * Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 class in its methods, and
 * android-all 15 lacks it, so WallpaperManager can't load under SDK 35 without it. Empty: only its
 * name is needed.
 */
public final class WallpaperDescription {
}
