/*
 * A process-wide singleton holds decoded drawables in an LruCache whose cap is one eighth of the
 * heap limit, with each entry weighed by its bitmap's byte count. Callers hand getDrawable a ready
 * ThumbnailLoadTask. A hit returns at once and leaves the task unstarted, while a miss starts the
 * task, which later calls put from its worker thread.
 */
package com.Priravel.Cars.Fast.Supercars.FastNissanCarswallpaper;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.LruCache;

/**
 * The app's one cache of decoded images, keyed by asset path and bounded by their bytes.
 */
public final class ImageCache {

    private static ImageCache instance;

    /**
     * Example: with a maxMemory of 256 MB the cap is 33,554,432 bytes. A 1000x1000 ARGB_8888
     * bitmap weighs 4,000,000 bytes, so about eight fit before the least recently used ones are
     * evicted.
     */
    private final LruCache<String, BitmapDrawable> drawables =
            new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String filename, BitmapDrawable drawable) {
                    return drawable.getBitmap().getByteCount();
                }
            };

    /**
     * The context is not read. synchronized stops two threads from each creating an instance on
     * first use.
     */
    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }

    /**
     * @return the cached drawable of the file; on a miss, null, and the task is started to load it.
     */
    public BitmapDrawable getDrawable(String filename, ThumbnailLoadTask loadTask) {
        BitmapDrawable drawable = drawables.get(filename);
        if (drawable == null) {
            // An AsyncTask runs only once and throws IllegalStateException if executed again, so
            // callers build a new task for every call.
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        return drawable;
    }

    /**
     * Called by ThumbnailLoadTask from its background thread. LruCache's methods are synchronized,
     * so this needs no lock of its own.
     */
    void put(String filename, BitmapDrawable drawable) {
        drawables.put(filename, drawable);
    }
}
