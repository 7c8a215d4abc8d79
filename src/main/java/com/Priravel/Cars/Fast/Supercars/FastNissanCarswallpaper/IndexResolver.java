/*
 * Matches the activity's runtime class name, by equals, against the fully qualified names it
 * lists. For example, the photo index lists Gallery193355 first and so is at 0.
 */
package com.Priravel.Cars.Fast.Supercars.FastNissanCarswallpaper;

import java.util.Arrays;

/**
 * Finds a screen's place among the app's screens.
 */
public final class IndexResolver {

    /**
     * @return the position of the activity's class among its getActivityClassNames(), or -1 when
     * it is not listed.
     */
    public static int getIndex(AndromoActivity activity) {
        return Arrays.asList(activity.getActivityClassNames()).indexOf(activity.getClass().getName());
    }
}
