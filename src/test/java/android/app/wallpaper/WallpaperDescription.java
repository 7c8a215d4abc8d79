package android.app.wallpaper;

/**
 * STAND-IN for an Android 16 class that Robolectric 4.18.1's ShadowWallpaperManager names in its
 * signatures: the SDK 35 jar lacks it, and without it no WallpaperManager call can run under the
 * host. Nothing uses it on SDK 35.
 */
public final class WallpaperDescription {
}
