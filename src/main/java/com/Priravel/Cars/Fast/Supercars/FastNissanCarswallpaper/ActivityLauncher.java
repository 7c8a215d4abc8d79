/*
 * Starts a screen by passing the given intent straight to the context's startActivity; nothing is
 * checked or added to the intent.
 */
package com.Priravel.Cars.Fast.Supercars.FastNissanCarswallpaper;

import android.content.Context;
import android.content.Intent;

/**
 * Starts the app's screens.
 */
public final class ActivityLauncher {

    public static void start(Context context, Intent intent) {
        context.startActivity(intent);
    }
}
