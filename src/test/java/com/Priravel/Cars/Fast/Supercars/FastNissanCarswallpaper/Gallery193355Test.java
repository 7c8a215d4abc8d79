package com.Priravel.Cars.Fast.Supercars.FastNissanCarswallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class Gallery193355Test {

    private static final String FOLDER = "Gallery193355/gallery_0/";

    @Before
    public void runLoadTasksInline() {
        // The load tasks then run when started; their results still reach the views through the
        // main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private static Gallery193355 openPhotoIndex() {
        Gallery193355 index = Robolectric.buildActivity(Gallery193355.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return index;
    }

    private static Bitmap asset(Gallery193355 activity, String path) throws IOException {
        try (InputStream in = activity.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    private static Bitmap bitmapOf(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void opensThePhotoIndexWithACellPerThumbnail() throws IOException {
        Gallery193355 index = openPhotoIndex();

        assertEquals(index.getString(R.string.Gallery193355_activity_title), index.getTitle());
        String[] thumbnails = index.getResources().getStringArray(R.array.Gallery193355_photo_index_files);
        RecyclerView grid = index.findViewById(R.id.recycler);
        assertEquals(thumbnails.length, grid.getChildCount());
        ImageView second = grid.getChildAt(1).findViewById(R.id.thumbnail);
        assertTrue(asset(index, FOLDER + thumbnails[1]).sameAs(bitmapOf(second)));
    }

    @Test
    public void tapOnAThumbnailOpensItsPhoto() throws IOException {
        Gallery193355 index = openPhotoIndex();
        RecyclerView grid = index.findViewById(R.id.recycler);

        grid.getChildAt(1).performClick();
        Intent started = shadowOf(index).getNextStartedActivity();
        assertEquals(Gallery193355_Content.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("index_position", -1));

        Gallery193355_Content content = Robolectric.buildActivity(Gallery193355_Content.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        String photo = index.getResources().getStringArray(R.array.Gallery193355_photo_files)[1];
        assertTrue(asset(index, FOLDER + photo).sameAs(bitmapOf(content.findViewById(R.id.photo))));
    }

    private static ContextMenuBuilder contextMenuOf(Gallery193355 index, int cell) {
        ContextMenuBuilder menu = new ContextMenuBuilder(index);
        RecyclerView grid = index.findViewById(R.id.recycler);
        grid.getChildAt(cell).createContextMenu(menu);
        return menu;
    }

    @Test
    public void longPressOffersWallpaperAndShareForThatPhoto() {
        Gallery193355 index = openPhotoIndex();
        ContextMenuBuilder menu = contextMenuOf(index, 1);

        assertEquals(index.getString(R.string.photo_context_menu_title), menu.getHeaderTitle());
        assertEquals(2, menu.size());
        assertEquals(index.getString(R.string.photo_context_menu_wallpaper), menu.getItem(0).getTitle());
        assertEquals(1, menu.getItem(0).getGroupId());
        assertEquals(index.getString(R.string.photo_context_menu_share), menu.getItem(1).getTitle());
        assertEquals(3, menu.getItem(1).getGroupId());
        assertEquals(1, menu.getItem(0).getItemId());
        assertEquals(1, menu.getItem(1).getItemId());
    }

    @Test
    public void shareStreamsThePhotoAssetThroughTheProvider() throws IOException {
        Gallery193355 index = openPhotoIndex();
        assertTrue(index.onContextItemSelected(contextMenuOf(index, 2).getItem(1)));

        Intent chooser = shadowOf(index).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(index.getString(R.string.share_using), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        String photo = index.getResources().getStringArray(R.array.Gallery193355_photo_files)[2];
        ContentResolver resolver = index.getContentResolver();
        try (InputStream shared = resolver.openInputStream(stream);
             InputStream asset = index.getAssets().open(FOLDER + photo)) {
            assertArrayEquals(asset.readAllBytes(), shared.readAllBytes());
        }

        Uri missing = stream.buildUpon().path(FOLDER + "no_such_photo.jpg").build();
        assertThrows(FileNotFoundException.class, () -> resolver.openInputStream(missing));
    }

    @Test
    public void imageCacheStartsTheTaskOnAMissAndAnswersAHitAtOnce() {
        Gallery193355 index = openPhotoIndex();
        ImageCache cache = ImageCache.getInstance(index);
        // No other test loads this photo, so the first call is a miss.
        String file = FOLDER + "car_3.jpg";
        ImageView view = new ImageView(index);
        view.setTag(file);
        ThumbnailLoadTask miss = new ThumbnailLoadTask(view, file);

        assertNull(cache.getDrawable(file, miss));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AsyncTask.Status.FINISHED, miss.getStatus());

        ThumbnailLoadTask unused = new ThumbnailLoadTask(view, file);
        assertSame(view.getDrawable(), cache.getDrawable(file, unused));
        assertEquals(AsyncTask.Status.PENDING, unused.getStatus());
    }
}
