/*
 * Subclasses supply their layout, title, screen name, ad switches and the list of screen class
 * names. Each subclass calls initializeActivity from its onCreate, after super.onCreate. The ad
 * path runs only when both switches are true, and setupAds has an empty body. OptionsHelper is
 * separate: it tests an ad option string.
 */
package com.Priravel.Cars.Fast.Supercars.FastNissanCarswallpaper;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens: each screen gives its layout, title and ad settings, and
 * initializeActivity puts them in place.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    protected abstract boolean isAdEnabled();

    protected abstract boolean shouldShowAds();

    protected abstract String getScreenName();

    protected abstract String getActivityTitle();

    protected abstract void setMainLayout();

    public abstract String[] getActivityClassNames();

    /**
     * Sets the main layout and the title, then sets the ads up when the screen both allows and
     * wants them.
     */
    protected void initializeActivity() {
        // The layout is set first, so after initializeActivity returns the subclass can look up
        // its views, as Gallery193355_Content does.
        setMainLayout();
        setTitle(getActivityTitle());
        if (isAdEnabled() && shouldShowAds()) {
            setupAds();
        }
    }

    /**
     * Initial ad setup shared by the screens; the app has no ad network to set up.
     */
    public void setupAds() {
    }

    /**
     * Answers which ad network options are enabled; "none" names no network.
     */
    public static class OptionsHelper {

        /**
         * A null option also gives false. The context argument is never read.
         */
        public boolean isEnabled(Context context, String option) {
            return option != null && !"none".equals(option);
        }
    }
}
