/*
 * A one-shot task built by the caller that asks ImageCache for an image. doInBackground opens and
 * decodes the asset and stores the drawable in the cache. onPostExecute then runs on the main
 * thread and hands the drawable to the view. Callers must set the view's tag to the filename
 * before the task runs, or the result is never shown.
 */
package com.Priravel.Cars.Fast.Supercars.FastNissanCarswallpaper;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads an image asset off the main thread, keeps it in the ImageCache, and sets it on the
 * ImageView while the view's tag still names that file.
 */
public class ThumbnailLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {

    private final ImageView imageView;

    private final String filename;

    private final Resources resources;

    public ThumbnailLoadTask(ImageView imageView, String filename) {
        this.imageView = imageView;
        this.filename = filename;
        // Resources are taken now, and doInBackground later uses them to open the asset and build
        // the drawable.
        this.resources = imageView.getResources();
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        // try-with-resources closes the stream whether decoding succeeds or fails. A missing asset
        // throws IOException here and ends in a null result.
        try (InputStream assetStream = resources.getAssets().open(filename)) {
            Bitmap bitmap = BitmapFactory.decodeStream(assetStream);
            // decodeStream gives null for data it cannot decode. Nothing is cached then, so the
            // next getDrawable misses again and starts a new task.
            if (bitmap == null) {
                return null;
            }
            BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
            // The drawable is cached before the tag check, so it is kept even when the view has
            // been rebound and onPostExecute skips it.
            ImageCache.getInstance(imageView.getContext()).put(filename, drawable);
            return drawable;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        // The view may have been rebound to another file meanwhile.
        if (drawable != null && filename.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
        }
    }
}
