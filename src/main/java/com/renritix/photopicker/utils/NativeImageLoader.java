package com.renritix.photopicker.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;
import android.widget.ImageView;

/**
 * Decodes image files on the calling thread, sampled down to the size asked, and keeps the
 * bitmaps in a memory cache of an eighth of the heap.
 */
public class NativeImageLoader {

    private static final LruCache<String, Bitmap> sMemoryCache = new LruCache<String, Bitmap>(
            (int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public static void loadImage(ImageView view, String path, int width) {
        loadImage(view, path, width, width);
    }

    /**
     * width or height -1: no bound on that side.
     */
    public static void loadImage(ImageView view, String path, int width, int height) {
        view.setImageBitmap(preloadBitmap(path, width, height));
    }

    public static Bitmap preloadBitmap(String path, int width, int height) {
        String key = path + "@" + width + "x" + height;
        Bitmap bitmap = sMemoryCache.get(key);
        if (bitmap != null) {
            return bitmap;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Halve while the picture stays at least as big as the bound on every bounded side.
        int sampleSize = 1;
        if (width > 0 || height > 0) {
            while ((width <= 0 || options.outWidth / (sampleSize * 2) >= width)
                    && (height <= 0 || options.outHeight / (sampleSize * 2) >= height)) {
                sampleSize *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap != null) {
            sMemoryCache.put(key, bitmap);
        }
        return bitmap;
    }
}
