/*
 * Robolectric tests of the Gallery193355 photo index and its detail screen, driven through the
 * real activities. They cover the thumbnail grid, a tap into a photo, the long-press menu, sharing
 * through FileAssetProvider, the wallpaper flow with its storage permission, the public accessors
 * and ImageCache hits and misses. Each test opens a fresh index with openPhotoIndex. Every check
 * of a view's drawable follows a main-looper idle, since task results are posted there. ImageCache
 * is a static singleton, so cached drawables can carry over from one test to the next.
 */
package com.Priravel.Cars.Fast.Supercars.FastNissanCarswallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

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
        // setup() runs create, start, postCreate, resume and visible, so the grid is laid out and
        // its cells are children of the RecyclerView.
        Gallery193355 index = Robolectric.buildActivity(Gallery193355.class).setup().get();
        // Idling delivers the queued onPostExecute calls, so the thumbnails are already on their
        // views when this returns.
        shadowOf(Looper.getMainLooper()).idle();
        return index;
    }

    private static String photo(Gallery193355 index, int position) {
        // Builds the path the same way Gallery193355_Content does for the full photo, so tests can
        // compare against the asset that screen should show.
        return FOLDER + index.getResources().getStringArray(R.array.Gallery193355_photo_files)[position];
    }

    private static Bitmap asset(Gallery193355 activity, String path) throws IOException {
        try (InputStream in = activity.getAssets().open(path)) {
            // Decodes the asset afresh to give the expected bitmap. sameAs then compares size,
            // config and pixels, not object identity.
            return BitmapFactory.decodeStream(in);
        }
    }

    private static Bitmap bitmapOf(ImageView view) {
        // If the view has no drawable yet, this throws NullPointerException; if it holds some
        // other drawable type, ClassCastException. Either way the test fails.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void opensThePhotoIndexWithACellPerThumbnail() throws IOException {
        Gallery193355 index = openPhotoIndex();

        assertEquals(index.getString(R.string.Gallery193355_activity_title), index.getTitle());
        String[] thumbnails = index.getResources().getStringArray(R.array.Gallery193355_photo_index_files);
        RecyclerView grid = index.findViewById(R.id.recycler);
        // getChildCount counts only laid-out cells, so this expects every thumbnail to fit on the
        // screen.
        assertEquals(thumbnails.length, grid.getChildCount());
        ImageView second = grid.getChildAt(1).findViewById(R.id.thumbnail);
        // Cell 1 rather than 0 checks that each cell is bound to its own position.
        assertTrue(asset(index, FOLDER + thumbnails[1]).sameAs(bitmapOf(second)));
    }

    @Test
    public void tapOnAThumbnailOpensItsPhoto() throws IOException {
        Gallery193355 index = openPhotoIndex();
        RecyclerView grid = index.findViewById(R.id.recycler);

        // Robolectric records the started intent instead of launching it, and
        // getNextStartedActivity takes it off that queue.
        grid.getChildAt(1).performClick();
        Intent started = shadowOf(index).getNextStartedActivity();
        assertEquals(Gallery193355_Content.class.getName(), started.getComponent().getClassName());
        // The default of -1 makes a missing extra fail here, since the content screen itself would
        // quietly fall back to 0.
        assertEquals(1, started.getIntExtra("index_position", -1));

        // Built from the recorded intent, the content screen gets the same extra. The idle
        // afterwards delivers its photo if the cache missed.
        Gallery193355_Content content = Robolectric.buildActivity(Gallery193355_Content.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(asset(index, photo(index, 1)).sameAs(bitmapOf(content.findViewById(R.id.photo))));
    }

    private static ContextMenuBuilder contextMenuOf(Gallery193355 index, int cell) {
        // createContextMenu on the cell fills this builder as a long press would, without a touch
        // event.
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
        // Both items have id 1 and differ only by group, 1 for wallpaper and 3 for share, so the
        // index must tell them apart by group id.
        assertEquals(1, menu.getItem(0).getItemId());
        assertEquals(1, menu.getItem(1).getItemId());
    }

    @Test
    public void shareStreamsThePhotoAssetThroughTheProvider() throws IOException {
        Gallery193355 index = openPhotoIndex();
        // Cell 2, item 1: the share entry. True means the index handled the selection.
        assertTrue(index.onContextItemSelected(contextMenuOf(index, 2).getItem(1)));

        Intent chooser = shadowOf(index).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(index.getString(R.string.share_using), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        ContentResolver resolver = index.getContentResolver();
        // Reading through the ContentResolver goes through the provider's openAssetFile, so equal
        // bytes show the URI path maps back to the photo's asset path.
        try (InputStream shared = resolver.openInputStream(stream);
             InputStream asset = index.getAssets().open(photo(index, 2))) {
            assertArrayEquals(asset.readAllBytes(), shared.readAllBytes());
        }

        // The same authority with a path that names no asset. The provider's IOException surfaces
        // as FileNotFoundException.
        Uri missing = stream.buildUpon().path(FOLDER + "no_such_photo.jpg").build();
        assertThrows(FileNotFoundException.class, () -> resolver.openInputStream(missing));
    }

    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private static void chooseWallpaper(Gallery193355 index, int cell) {
        // Item 0 of the cell's menu is the wallpaper entry.
        assertTrue(index.onContextItemSelected(contextMenuOf(index, cell).getItem(0)));
    }

    private static File wallpaperCopy(String name) {
        // The folder where the index writes its copies, inside the public Pictures directory.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Fast Nissan Cars Wallpaper/" + name);
    }

    @Test
    public void wallpaperAsksForTheStoragePermissionAndCopiesNothingWhenRefused() {
        Gallery193355 index = openPhotoIndex();
        chooseWallpaper(index, 0);
        // With no grant yet, the first choice requests the storage permission with request code 2.
        // The test then answers for the user by calling onRequestPermissionsResult itself.
        ShadowActivity.PermissionsRequest request = shadowOf(index).getLastRequestedPermission();
        assertArrayEquals(new String[]{STORAGE}, request.requestedPermissions);
        assertEquals(2, request.requestCode);
        shadowOf(index).getNextStartedActivity(); // the permission request itself

        // A denial copies nothing and starts nothing. The null check holds only because the
        // request's own intent was taken off the queue just before.
        index.onRequestPermissionsResult(2, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(wallpaperCopy("wallpaper.jpg").exists());
        assertNull(shadowOf(index).getNextStartedActivity());

        // Where the platform wants a rationale: Cancel asks nothing, OK asks.
        shadowOf(index.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        chooseWallpaper(index, 0);
        // The rationale is the latest dialog shown, and its message text comes from
        // file_save_permission_request.
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView message = rationale.findViewById(android.R.id.message);
        assertEquals(index.getString(R.string.file_save_permission_request), message.getText().toString());
        rationale.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // After Cancel the last recorded request is still the same object, so no new one was made.
        assertSame(request, shadowOf(index).getLastRequestedPermission());

        chooseWallpaper(index, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After OK, a fresh request asks for the same permission with code 2, which the result
        // callback must match.
        request = shadowOf(index).getLastRequestedPermission();
        assertArrayEquals(new String[]{STORAGE}, request.requestedPermissions);
        assertEquals(2, request.requestCode);
    }

    @Test
    public void grantedWallpaperCopiesThePhotoAndOffersSetAsOnItsMediaUri() throws IOException {
        Gallery193355 index = openPhotoIndex();
        chooseWallpaper(index, 1);
        // Granting in the shadow before the callback also makes the index's own permission check
        // pass, which the second choice below relies on.
        shadowOf(index.getApplication()).grantPermissions(STORAGE);
        index.onRequestPermissionsResult(2, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});

        File copy = wallpaperCopy("wallpaper.jpg");
        try (InputStream asset = index.getAssets().open(photo(index, 1))) {
            // The copy is byte-for-byte the asset, not a re-encoded bitmap.
            assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(copy.toPath()));
        }
        // The copy is announced to the media scanner, with its file path as the intent's data.
        Intent scan = shadowOf(index.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(copy.getPath(), scan.getData().getPath());
        Intent chooser = shadowOf(index).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(index.getString(R.string.set_as_chooser_title), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        // The set-as target is an item under MediaStore's external images URI, not a file URI or a
        // provider asset URI.
        assertTrue(setAs.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));

        // Granted now, a second choice copies at once, under the next free name.
        chooseWallpaper(index, 1);
        // The number goes before the extension, so the name is wallpaper1.jpg rather than
        // wallpaper.jpg1.
        assertTrue(wallpaperCopy("wallpaper1.jpg").exists());
    }

    @Test
    public void withNoSetAsAppThePhotoBecomesTheWallpaperAndOneToastSaysSo() throws IOException {
        Gallery193355 index = openPhotoIndex();
        shadowOf(index.getApplication()).grantPermissions(STORAGE);
        // With checkActivities on, Robolectric throws ActivityNotFoundException for intents that
        // nothing resolves. The set-as chooser therefore has no taker, and the index sets the
        // wallpaper itself.
        shadowOf(index.getApplication()).checkActivities(true);
        chooseWallpaper(index, 0);

        // The shadow keeps the last bitmap set for each flag; FLAG_SYSTEM is the home screen.
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(index)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertTrue(asset(index, photo(index, 0)).sameAs(wallpaper));

        // The broadcast is sent by hand, and the idle delivers it to the index's receiver.
        index.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(index.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
        index.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // A second WALLPAPER_CHANGED adds no toast: only the first one after the set is answered.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void publicCallsNameTheAppsScreensAndThisOne() {
        Gallery193355 index = openPhotoIndex();

        assertArrayEquals(new String[]{Gallery193355.class.getName(), Gallery193355_Content.class.getName()},
                index.getActivityClassNames());
        // photoIndex is 0, the index's position in the class list checked just above.
        assertEquals(0, index.photoIndex);
        assertEquals(index.getString(R.string.Gallery193355_activity_title), index.getActivityTitle());
        // The index's screen name differs from the content screen's "Photo".
        assertEquals("Photo Index", index.getScreenName());
    }

    @Test
    public void imageCacheStartsTheTaskOnAMissAndAnswersAHitAtOnce() {
        Gallery193355 index = openPhotoIndex();
        ImageCache cache = ImageCache.getInstance(index);
        // No other test loads this photo, so the first call is a miss.
        String file = FOLDER + "car_3.jpg";
        ImageView view = new ImageView(index);
        view.setTag(file);
        // The view's tag matches the file, so the task's onPostExecute will set the drawable on
        // it.
        ThumbnailLoadTask miss = new ThumbnailLoadTask(view, file);

        // A miss returns null and starts the task. With the inline executor the decode runs right
        // here, and its result waits in the main looper for the idle.
        assertNull(cache.getDrawable(file, miss));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AsyncTask.Status.FINISHED, miss.getStatus());

        ThumbnailLoadTask unused = new ThumbnailLoadTask(view, file);
        // The hit returns the very drawable the first task cached and set on the view. The second
        // task is never started and stays PENDING.
        assertSame(view.getDrawable(), cache.getDrawable(file, unused));
        assertEquals(AsyncTask.Status.PENDING, unused.getStatus());
    }
}
