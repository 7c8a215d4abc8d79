/*
 * onCreate sets the layout and title through initializeActivity, and then turns the position extra
 * into an asset path under Gallery193355/gallery_0/. It asks the shared ImageCache for that photo,
 * passing a ready ThumbnailLoadTask. Ads stay off because both ad switches return false.
 */
package com.Priravel.Cars.Fast.Supercars.FastNissanCarswallpaper;

import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * The detail screen of Gallery193355: the full photo of photo_files at the "index_position" extra.
 */
public class Gallery193355_Content extends AndromoActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This must run before findViewById below, because it sets photo_content_main as the
        // content view.
        initializeActivity();

        // A missing extra gives 0, the first photo. A position outside photo_files throws
        // ArrayIndexOutOfBoundsException on the next line.
        int position = getIntent().getIntExtra("index_position", 0);
        String filename = "Gallery193355/gallery_0/" + getResources().getStringArray(R.array.Gallery193355_photo_files)[position];
        ImageView photo = findViewById(R.id.photo);

        // As in the index: the cached photo shows at once, else the task loads it into the view.
        photo.setTag(filename);
        // The tag is set before this call because the task's onPostExecute applies its result only
        // while the view's tag still equals this filename.
        BitmapDrawable imageDrawable = ImageCache.getInstance(this).getDrawable(filename, new ThumbnailLoadTask(photo, filename));
        if (imageDrawable != null) {
            photo.setImageDrawable(imageDrawable);
        }
    }

    @Override
    protected final boolean isAdEnabled() {
        return false;
    }

    @Override
    protected final boolean shouldShowAds() {
        return false;
    }

    @Override
    protected final String getScreenName() {
        return "Photo";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery193355_activity_title);
    }

    @Override
    protected final void setMainLayout() {
        setContentView(R.layout.photo_content_main);
    }

    @Override
    public final String[] getActivityClassNames() {
        Resources resources = getResources();
        // Reads the screen list from activity_000_classes. IndexResolver searches this list for
        // the class name.
        return resources.getStringArray(R.array.activity_000_classes);
    }
}
