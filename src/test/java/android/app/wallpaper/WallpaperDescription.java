package android.app.wallpaper;

/**
 * Test-only: Robolectric 4.18.1's ShadowWallpaperManager declares members of this API 36 type, which
 * the SDK 35 framework jar lacks, so WallpaperManager cannot load under sdk=35 without it. Empty.
 */
public final class WallpaperDescription {
}
