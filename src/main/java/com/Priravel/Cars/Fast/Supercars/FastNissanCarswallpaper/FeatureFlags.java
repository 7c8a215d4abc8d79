/*
 * One package-visible static switch. isWallpaperDisabled returns its negation, so it is true only
 * once wallpaperEnabled is set false.
 */
package com.Priravel.Cars.Fast.Supercars.FastNissanCarswallpaper;

/**
 * The app's feature switches.
 */
public final class FeatureFlags {

    // If the wallpaper items are offered.
    static boolean wallpaperEnabled = true;

    public static boolean isWallpaperDisabled() {
        return !wallpaperEnabled;
    }
}
