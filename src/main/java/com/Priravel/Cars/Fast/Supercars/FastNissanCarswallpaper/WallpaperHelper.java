/*
 * Each method answers with a constant: prefersChooser is true and isFallbackAvailable is false.
 * startFallback has an empty body, so it does nothing even if called.
 */
package com.Priravel.Cars.Fast.Supercars.FastNissanCarswallpaper;

import android.app.Activity;

/**
 * How a photo is made the wallpaper: through a "set as" chooser. The app has no fallback screen
 * of its own, so when no app takes the chooser's intent the caller sets the photo itself.
 */
public final class WallpaperHelper {

    public static boolean prefersChooser() {
        return true;
    }

    public static boolean isFallbackAvailable() {
        return false;
    }

    public static void startFallback(Activity activity) {
        // no fallback screen: isFallbackAvailable() is false
    }
}
