/*
 * Launches whichever activity the manifest marks as this package's launcher. It waits up to about
 * five seconds for the grid's thumbnails, draws the window into a PNG and prints a one-line
 * summary. No executor override is set here, so the loop alternates sleeping with idling the main
 * looper until results land.
 */
package com.Priravel.Cars.Fast.Supercars.FastNissanCarswallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command under Robolectric, the app's host here (see README): launches the manifest's
 * launcher activity, prints its title and how many thumbnails it shows, and saves a screenshot to
 * target/start.png. Not a test: surefire runs it only when named.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Resolves the MAIN/LAUNCHER activity from the merged manifest. If there is none the
        // result is null, and the next line throws NullPointerException.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass fails at once with ClassCastException if the named class is not an Activity.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // Passing the launch intent gives the activity the same action and categories as a real
        // start.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Assumes the launcher screen has a RecyclerView with id recycler, as the photo index
        // does.
        RecyclerView grid = activity.findViewById(R.id.recycler);
        int shown = 0;
        // The thumbnails load off the main thread: let their results reach the screen.
        for (int wait = 0; wait < 100 && shown < grid.getChildCount(); wait++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            // Recounted from zero each round, so the count reflects only the latest state.
            shown = 0;
            for (int i = 0; i < grid.getChildCount(); i++) {
                ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.thumbnail);
                shown += thumbnail.getDrawable() != null ? 1 : 0;
            }
        }
        View screen = activity.getWindow().getDecorView();
        // A zero width or height here would make createBitmap throw IllegalArgumentException.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // A relative path, resolved against the working directory the runner uses.
        File file = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The adapter's count can exceed the laid-out cells when the grid is taller than the
        // window, so the summary can show fewer than the total.
        System.out.println("Started " + launcher.getSimpleName() + ": title \"" + activity.getTitle()
                + "\", " + shown + " of " + grid.getAdapter().getItemCount() + " thumbnails shown; screenshot: "
                + file.getAbsolutePath());
    }
}
