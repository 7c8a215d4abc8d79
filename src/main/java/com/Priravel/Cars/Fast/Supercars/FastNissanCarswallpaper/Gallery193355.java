/*
 * Shows bundled photo thumbnails from an asset folder in a grid or list, opens a detail activity
 * when one is tapped, and offers a long-press menu to set a photo as wallpaper or to share it. The
 * wallpaper action first checks the external storage write permission and keeps the chosen
 * position in pendingPosition, so onRequestPermissionsResult can carry on after the user answers.
 * When the platform is Gingerbread or later, or WallpaperHelper.prefersChooser() returns true, the
 * photo is copied into the public Pictures folder, registered in the MediaStore and handed to a
 * "set as" chooser; otherwise the asset is streamed straight to WallpaperManager. A receiver
 * registered in onCreate and unregistered in onDestroy shows a success toast when a
 * wallpaper-changed broadcast arrives while wallpaperPending is set. The nested PhotoAdapter
 * supplies thumbnails through an image cache, and its view holders report taps and build the
 * context menu, using the adapter position as the menu item id.
 */
package com.Priravel.Cars.Fast.Supercars.FastNissanCarswallpaper;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Implements ItemClickListener so the adapter's view holders can send thumbnail taps back to this
 * activity.
 */
public class Gallery193355 extends AndromoActivity implements ItemClickListener {

    // If we believe that this application should show the wallpaper context-menu items.
    private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();

    // If we believe that this application should show the share context-menu item.
    private static boolean shareEnabled = true;

    /**
     * Shared by every instance of this activity and used only by shouldShowAds.
     */
    private static AndromoActivity.OptionsHelper optionsHelper = new AndromoActivity.OptionsHelper();

    PhotoAdapter adapter;

    protected RecyclerView.LayoutManager layoutManager;

    /**
     * Holds the request code to pass to requestPermissions from the rationale dialog; set to
     * WALLPAPER_ACTION just before permission is checked.
     */
    int permissionRequestCode;

    // Index resolved on creation while it is still unset.
    int photoIndex = -1;

    // the currently selected photo, using its position in the image list.
    private int selectedPosition = -1;

    // the image currently pending a wallpaper set request
    private int pendingPosition;

    /**
     * Set to true just before a direct WallpaperManager write and cleared on failure or by the
     * receiver, so a wallpaper-changed broadcast that arrives while it is false shows no toast.
     */
    private boolean wallpaperPending = false;

    /**
     * One receiver per activity instance; the same object must be passed to both registerReceiver
     * and unregisterReceiver.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();

    // Thumbnail size and number of grid columns, computed from the display.
    private int columnWidth = 0;
    /**
     * Both values are filled in by onCreate from the display size; columnWidth becomes the
     * thumbnail edge passed to PhotoAdapter.
     */
    private int spanCount = 0;

    // layout type: 0 = list, 1 = grid
    private int layoutType = 1;

    protected RecyclerView recyclerView;

    // Request code for the storage permission needed to set a wallpaper.
    private static final int WALLPAPER_ACTION = 2;

    /**
     * Finds the detail activity by reflection from a fixed package plus this class's name and
     * "_Content". If no such class exists the tap is dropped without any message.
     */
    @Override
    public final void onItemClick(int position) {
        Class<?> contentDisplayClass = null;

        try {
            contentDisplayClass = Class.forName("com.Priravel.Cars.Fast.Supercars.FastNissanCarswallpaper." + "Gallery193355" + "_Content");

            Intent contentIntent = new Intent(this, contentDisplayClass);
            // CLEAR_TOP removes any activities above an existing instance of the detail activity,
            // so repeated taps do not stack copies.
            contentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The detail activity reads the tapped photo from the "index_position" extra; position
            // may be -1 when the holder has no adapter position.
            contentIntent.putExtra("index_position", position);
            ActivityLauncher.start(this, contentIntent);

        } catch (ClassNotFoundException e) {
            // unknown class name
        }
    }

    /**
     * Copies the photo asset into the public Pictures folder under a unique file name and
     * asks the media scanner to pick it up.
     *
     * @return the 'file://' uri of the copy, or null if the photo has no asset path or the copy
     * failed.
     */
    private Uri copyImageToPictures(int photoPosition, boolean reset) {
        // An empty path means the photo's file name entry is blank; the method then skips
        // everything and returns null.
        String assetPath = getPhotoAssetPath(photoPosition);
        if (!"".equals(assetPath)) {
            Uri imageUri = Uri.parse(assetPath);
            String targetPath = "";
            if (imageUri != null) {
                // For a path such as "Gallery193355/gallery_0/car.jpg" the last segment is
                // "car.jpg", and the extension taken below is ".jpg".
                String fileName = imageUri.getLastPathSegment();

                String extension = fileName.substring(fileName.lastIndexOf(".")); // includes the dot
                // With reset set, the base name is replaced by "wallpaper" and the original
                // extension is kept, so successive copies become wallpaper.jpg, wallpaper1.jpg,
                // and so on.
                if (reset) {
                    if (fileName != null && !"".equals(fileName)) {
                        extension = fileName.substring(fileName.lastIndexOf(".")); // includes the dot
                        fileName = "wallpaper";
                    } else {
                        fileName = "wallpaper";
                        extension = ".jpg";    // unknown file type
                    }
                } else if (fileName == null || "".equals(fileName)) {
                    fileName = "image";
                    extension = ".jpg";    // unknown file type
                }
                File targetFolder;
                // getExternalStoragePublicDirectory first appeared in Froyo; older builds put the
                // same folder together by hand under the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    targetFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Fast Nissan Cars Wallpaper");
                } else {
                    targetFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Fast Nissan Cars Wallpaper");
                }
                File targetFile = null;

                // mkdirs also creates any missing parent folders.
                if (!targetFolder.exists()) {
                    targetFolder.mkdirs();
                }
                targetPath = targetFolder.getAbsolutePath();
                if (targetPath != null) {
                    targetPath = uniqueFileName(targetPath, fileName, extension);
                }

                Uri targetUri = null;

                if (targetPath != null) {
                    targetUri = Uri.parse(targetPath);

                    if (targetUri != null) {
                        targetFile = new File(targetUri.getPath());
                    }
                }

                try {
                    if (targetFile != null) {
                        // openFd needs an asset stored uncompressed in the package; a compressed
                        // asset makes it throw, which lands in the IOException handler and returns
                        // null.
                        AssetFileDescriptor assetFile = this.getResources().getAssets().openFd(assetPath);
                        copyAssetToFile(assetFile, targetFile);
                        // Asks the media scanner to index the new file so it appears in gallery
                        // apps.
                        this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, targetUri));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
                return targetUri;
            }
        }
        return null;
    }

    /**
     * Turns a file on external storage into a MediaStore content URI that other apps can open.
     * Returns null when the file has no row and does not exist, or when the insert yields nothing.
     */
    private static Uri getOrInsertMediaUri(Context context, File file) {
        // First get the absolutePath and query the content resolver to see it this uri is
        // already in the MediaStore. If it is, then return that uri. If it isn't, then
        // we know this is a new file and will insert it into the MediaStore first.  After it is
        // inserted, return it.
        String absolutePath = file.getAbsolutePath();
        ContentResolver contentResolver = context.getContentResolver();
        Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] selectId = new String[]{MediaStore.Images.Media._ID};
        // SELECT _id FROM table WHERE _data=?
        String where = MediaStore.Images.Media.DATA + "=? ";
        String[] selectWhere = new String[]{absolutePath};
        Cursor cursor = contentResolver.query(contentUri, selectId, where, selectWhere, null);

        Uri returnUri = null;

        if (cursor != null && cursor.moveToFirst()) {
            int index = cursor.getColumnIndex(MediaStore.Images.Media._ID);
            // For a row whose _ID is 42 the result is the images content URI with "/42" appended.
            returnUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(cursor.getInt(index)));
            // get the Uri of the media item which was stored in column _ID
        } else if (file.exists()) {
            // Only the DATA column is written; other columns are left to the provider.
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, absolutePath);
            returnUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        // The cursor is closed on every path, whether or not a row was found.
        if (cursor != null) {
            cursor.close();
        }

        return returnUri;
    }

    private static String uniqueFileName(String absolutePath, String fileName, String extension) {
        String uniqueFileName = fileName + extension;

        File targetFile = new File(absolutePath, uniqueFileName);
        int suffix = 0;
        while (targetFile.exists()) {
            suffix = suffix + 1;
            uniqueFileName = fileName + suffix + extension;
            targetFile = new File(absolutePath, uniqueFileName);
        }
        return "file://" + absolutePath + File.separator + uniqueFileName;
    }

    /**
     * Copies the asset's bytes to targetFile in 8 KB chunks. Any IOException is logged and
     * rethrown to the caller, and both streams are closed in the finally block.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File targetFile) throws IOException {
        BufferedInputStream bufferedInputStream = null;
        BufferedOutputStream bufferedOutputStream = null;

        try {
            byte[] buffer = new byte[8192];
            bufferedInputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
            bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(targetFile));

            int count = 0;
            // read returns -1 at the end of the stream; writing only count bytes keeps a partly
            // filled last chunk from adding stale buffer bytes.
            while ((count = bufferedInputStream.read(buffer)) != -1) {
                bufferedOutputStream.write(buffer, 0, count);
            }

        } catch (IOException ec) {
            ec.printStackTrace();
            throw ec;
        } finally {
            try {
                if (bufferedInputStream != null) {
                    bufferedInputStream.close();
                }
                if (bufferedOutputStream != null) {
                    bufferedOutputStream.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                throw ex;
            }
        }
    }

    /**
     * Accepts null and logs close errors rather than throwing them, so finally blocks can call it
     * without replacing the outcome of the try block.
     */
    private static void closeQuietly(InputStream stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Receiver for confirming that the last image operation was successful.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver {

        /**
         * Runs on the main thread because the receiver is registered without a handler. Clearing
         * the flag means only the first broadcast after a pending write shows the toast.
         */
        @Override
        public final void onReceive(Context context, Intent intent) {

            if (wallpaperPending) {
                Toast.makeText(
                        context,
                        R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Obtains a properly formatted asset file path for the photo at the given position.
     *
     * @param photoPosition the photo position for the photo of interest.
     * @return The asset path to the photo or "" if the photo has no file name.
     */
    private String getPhotoAssetPath(int photoPosition) {
        // Reads R.array.Gallery193355_photo_files on each call; photoPosition must be within that
        // array, or the lookup throws ArrayIndexOutOfBoundsException. Example: entry "car.jpg"
        // gives "Gallery193355/gallery_0/car.jpg". Positions come from the adapter, which counts
        // entries in Gallery193355_photo_index_files, so both arrays are read by the same index.
        Resources res = getResources();
        String partialAssetFilePath = "";
        String photoFolder = "Gallery193355/gallery_0/";
        String[] photosFiles = res.getStringArray(R.array.Gallery193355_photo_files);
        if (!"".equals(photosFiles[photoPosition])) {
            // Only a non-empty file name is formatted into a path.
            partialAssetFilePath = photoFolder + photosFiles[photoPosition];
        }
        return partialAssetFilePath;
    }

    private void setAsWallpaper(int selectedPhotoPosition) {
        if (!wallpaperEnabled) {
            return;
        }
        // Because of this OR, the direct WallpaperManager write below runs only on builds older
        // than Gingerbread when prefersChooser() is also false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.prefersChooser()) {
            setAsImage(selectedPhotoPosition); // hand the image to a "set as" chooser instead of setting it directly
            return;
        }

        String assetPath = getPhotoAssetPath(selectedPhotoPosition);
        if (!"".equals(assetPath)) {
            InputStream assetStream = null;
            try {
                // The flag is raised before the write so the wallpaper-changed broadcast that
                // setStream triggers finds it already true.
                wallpaperPending = true;
                assetStream = this.getResources().getAssets().open(assetPath);
                // set as wallpaper
                WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                wallpaperManager.setStream(assetStream);
            } catch (IOException e) {
                wallpaperPending = false;
                Toast.makeText(
                        this,
                        R.string.failed_to_set_wallpaper,
                        Toast.LENGTH_LONG).show();
            } finally {
                // The stream is closed only after setStream has read it, whether the write
                // succeeded or failed.
                closeQuietly(assetStream);
            }
        }
    }

    //    Set as Image (instead of a wallpaper)
    private void setAsImage(int selectedPhotoPosition) {
        if (!wallpaperEnabled) {
            return;
        }
        String assetPath = getPhotoAssetPath(selectedPhotoPosition);
        if ("".equals(assetPath)) {
            // should never get here
            return;
        }

        // wallpaperEnabled is always true here because of the early return above, so the copy is
        // always named "wallpaper" plus the original extension.
        Uri originalPathUri = copyImageToPictures(selectedPhotoPosition, wallpaperEnabled);
        if (originalPathUri == null) {
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            return;
        }
        String originalPath = originalPathUri.getPath();


        File imageFile = new File(originalPath);

        // A content URI is used because receiving apps open the image through the MediaStore and
        // not through the raw file path.
        Uri uri = getOrInsertMediaUri(this, imageFile);

        if (uri != null) {
            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("mimeType", "image/*");
            // The grant flags let the chosen app open the content URI with this app's access.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
            // NEW_TASK lets the chooser start in its own task.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            try {
                startActivity(chooser);
            } catch (ActivityNotFoundException e) {
                if (WallpaperHelper.isFallbackAvailable()) {
                    WallpaperHelper.startFallback(this);
                    return;
                }
                try {
                    if (!"".equals(assetPath)) {
                        InputStream assetStream = null;
                        try {
                            // As in setAsWallpaper, the flag is raised before the write so the
                            // receiver can confirm it.
                            wallpaperPending = true;
                            assetStream = this.getResources().getAssets().open(assetPath);
                            // set as wallpaper
                            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                            wallpaperManager.setStream(assetStream);
                        } catch (IOException ex) {
                            wallpaperPending = false;
                            Toast.makeText(
                                    this,
                                    R.string.failed_to_set_wallpaper,
                                    Toast.LENGTH_LONG).show();
                        } finally {
                            closeQuietly(assetStream);
                        }
                    }
                } catch (NullPointerException nex) {
                    // ignored
                }
            }
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The context menu encodes the adapter position as the item id and the action as the group id:
     * 1 for wallpaper, 3 for share. An id of -1 (no adapter position) is passed on to the
     * superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int position = item.getItemId();

        if (position == -1) {
            // defer to the superclass
            return super.onContextItemSelected(item);

        }

        switch (item.getGroupId()) {
            case 1:    // set as wallpaper
                if (wallpaperEnabled) {
                    // Both values are stored before the asynchronous permission request, because
                    // onRequestPermissionsResult receives only the request code and must find the
                    // position here.
                    this.permissionRequestCode = WALLPAPER_ACTION;
                    this.pendingPosition = position;
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // When the platform asks for a rationale, a dialog explains it first; OK
                        // starts the request and Cancel does nothing.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            ActivityCompat.requestPermissions(Gallery193355.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Gallery193355.this.permissionRequestCode);
                                            break;
                                        case DialogInterface.BUTTON_NEGATIVE:
                                            break;
                                    }
                                }
                            };
                            String message = getString(R.string.file_save_permission_request);
                            new AlertDialog.Builder(this).setMessage(message)
                                    .setPositiveButton(android.R.string.ok, buttonListener)
                                    .setNegativeButton(android.R.string.cancel, buttonListener)
                                    .create().show();
                        } else {
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WALLPAPER_ACTION);
                        }
                    } else {
                        // Permission is already held, so the wallpaper is set right away.
                        setAsWallpaper(this.pendingPosition);
                    }
                }
            // Case 1 has no break, so it continues into this case and returns true.
            // onCreateContextMenu only adds groups 1 and 3.
            case 2:
                return true;
            case 3:    // share
                if (shareEnabled) {
                    Intent intent = null;
                    if (shareEnabled) {
                        intent = new Intent(Intent.ACTION_SEND);
                        // The MIME type is fixed as image/jpeg whatever the file's extension.
                        intent.setType("image/jpeg");
                        String assetPath = getPhotoAssetPath(position);
                        if (!"".equals(assetPath)) {
                            // The asset path is appended to the provider authority, for example
                            // ".../FileAssetProvider/Gallery193355/gallery_0/car.jpg", so the
                            // receiving app reads the photo straight from the assets through that
                            // provider.
                            Uri uri = Uri.parse("content://com.Priravel.Cars.Fast.Supercars.FastNissanCarswallpaper.provider.FileAssetProvider/".concat(assetPath));
                            intent.putExtra(Intent.EXTRA_STREAM, uri);
                            intent = Intent.createChooser(intent, getString(R.string.share_using));
                        } else {
                            // A blank file name means nothing is shared, but the menu event still
                            // counts as handled.
                            intent = null;
                        }
                    }
                    if (intent != null) {
                        startActivity(intent);
                    }
                    return true;
                }
                // Reached only when sharing is disabled; control then ends at the return true
                // below.
                break;

            default:
                return super.onContextItemSelected(item);
        }

        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // registering our set image receiver to get notified when our wallpaper is changed.
        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);

        // Registered before the rest of setup and paired with unregisterReceiver in onDestroy.
        this.registerReceiver(wallpaperReceiver, wallpaperFilter);

        // The index is resolved only while photoIndex still holds its -1 default.
        if (photoIndex == -1) {
            photoIndex = IndexResolver.getIndex(this);
        }

        initializeActivity();

        recyclerView = findViewById(R.id.recycler);

        if (recyclerView != null) {
            // The thumbnail edge starts at a third of the shorter side, and the column count is
            // rounded up to cover the width. Example: a 1920x1080 display gives min(640, 360) =
            // 360; 1920/360 = 5, but 5 < 5.33 so spanCount becomes 6.
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / columnWidth;
            if (spanCount < display.getWidth() / (double) columnWidth) {
                spanCount++;
            }
            // The edge is then recomputed so spanCount columns fill the full width: 1920/6 = 320
            // in the example above.
            columnWidth = display.getWidth() / spanCount;
            recyclerView.setHasFixedSize(true);

            switch (layoutType) {
                case 0:    // list
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:    // grid
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;

            }
            recyclerView.setLayoutManager(layoutManager);
            adapter = new PhotoAdapter(this, columnWidth, this);

            if (layoutType == 1) {
                // Spacing is added only in grid mode, the default value of layoutType.
                recyclerView.addItemDecoration(new SpacingItemDecoration(this, 4.0f));
            }
            recyclerView.setAdapter(adapter);
        }

        // Load the content ad into its layout.
        AdLoader.loadContentAd(
                this,
                findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with registerReceiver in onCreate; the receiver is unregistered after the
        // superclass teardown.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    // method called with result from permission request
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only WALLPAPER_ACTION is handled here; other codes go to the superclass.
        switch (requestCode) {
            case WALLPAPER_ACTION:
                // The results array can be empty when the request is interrupted, so its length is
                // checked before reading the first entry.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Resumes with the position stored in onContextItemSelected before the
                    // request.
                    setAsWallpaper(pendingPosition);
                } else {
                    // nothing to do, user chose to reject the permission
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected final boolean isAdEnabled() {
        return false;
    }

    @Override
    protected final boolean shouldShowAds() {
        // The answer comes from the shared optionsHelper, checked under the "none" key.
        return optionsHelper.isEnabled(this, "none");
    }

    /**
     * Defines the screen name of this activity.
     */
    @Override
    protected final String getScreenName() {
        return "Photo Index";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery193355_activity_title);
    }

    @Override
    protected final void setMainLayout() {
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Obtains the activity class names from resources.
     */
    @Override
    public final String[] getActivityClassNames() {
        Resources resources = getResources();
        return resources.getStringArray(R.array.activity_000_classes);
    }

    /**
     * Sets up the ads, then loads the content ad into its layout.
     */
    @Override
    public final void setupAds() {

        // Call super to do initial ad setup.
        super.setupAds();

        AdLoader.loadContentAd(this, findViewById(R.id.contentAdLayout));
    }
    

    /**
     * Static, so it keeps no link to the activity and gets everything it needs through its
     * constructor. The item count and thumbnail names come from Gallery193355_photo_index_files,
     * read once when the adapter is built.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        private final LayoutInflater inflater;

        String[] photoFiles;

        Resources resources;

        int photoFilesArrayId = R.array.Gallery193355_photo_index_files;

        private ItemClickListener clickListener;

        private ImageCache imageCache = null;

        private int thumbnailSize;

        /**
         * Constructs a new PhotoAdapter.
         *
         * @param context     the configuration context.
         * @param thumbnailSize thumbnail size.
         * @param listener    receives clicks on the thumbnails.
         */
        public PhotoAdapter(Context context, int thumbnailSize, ItemClickListener listener) {
            inflater = LayoutInflater.from(context);
            // The cache is obtained once per adapter and reused for each bind.
            imageCache = ImageCache.getInstance(context);

            resources = context.getResources();

            // array of filenames for each thumb
            photoFiles = resources.getStringArray(photoFilesArrayId);

            this.thumbnailSize = thumbnailSize;
            this.clickListener = listener;
        }

        // RecyclerView.Adapter methods

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            PhotoViewHolder photoHolder = (PhotoViewHolder) holder;

            if (photoHolder == null || photoHolder.thumbnail == null) {
                return;
            }
            // Check the cache and reuse when available.
            String filename = "Gallery193355/gallery_0/" + this.photoFiles[position];
            ThumbnailLoadTask thumbnailLoadTask = new ThumbnailLoadTask(photoHolder.thumbnail, filename);

            // The tag records which path this recycled view should show. It is cleared when the
            // cache returns a drawable at once; when getDrawable returns null the view keeps the
            // tag and is not changed here.
            photoHolder.thumbnail.setTag(filename);
            BitmapDrawable imageDrawable = imageCache.getDrawable(filename, thumbnailLoadTask);
            if (imageDrawable != null) {
                photoHolder.thumbnail.setImageDrawable(imageDrawable);
                photoHolder.thumbnail.setTag(null);
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            // thumbnailSize is the columnWidth the activity computed from the display.
            PhotoViewHolder holder = new PhotoViewHolder(view, thumbnailSize, clickListener);

            return holder;
        }


        /**
         * The view holder that contains a thumbnail image in the RecyclerView
         */
        public final static class PhotoViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {

            private ItemClickListener listener;
            ImageView thumbnail = null;


            /**
             * Clicks are always wired, while the long-press menu is attached only when wallpaper
             * or share is enabled.
             */
            public PhotoViewHolder(View itemView, int thumbnailSize, ItemClickListener listener) {
                super(itemView);

                this.listener = listener;
                itemView.setOnClickListener(this);

                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                this.thumbnail = itemView.findViewById(R.id.thumbnail);
                if (this.thumbnail != null) {
                    // square thumbnail of the computed size
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public final void onClick(View v) {
                if (listener != null) {
                    // getAdapterPosition returns -1 when the holder is no longer bound to an item,
                    // and that value is passed on unchanged.
                    int position = getAdapterPosition();
                    listener.onItemClick(position);
                }
            }

            // View.OnCreateContextMenuListener methods

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                // The position goes into each item's id and groups 1 and 3 mark the action,
                // matching the switch in onContextItemSelected.
                int photoPosition = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {

                    menu.add(1, photoPosition, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, photoPosition, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }
}
