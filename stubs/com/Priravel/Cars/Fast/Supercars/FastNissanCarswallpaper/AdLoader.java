package com.Priravel.Cars.Fast.Supercars.FastNissanCarswallpaper;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * STAND-IN for the ad network's content-ad loader, which is not rebuilt here: it loads no ad and
 * leaves the layout empty.
 */
public final class AdLoader {

    public static void loadContentAd(Activity activity, LinearLayout contentAdLayout) {
        // no ad network: nothing to load
    }
}
