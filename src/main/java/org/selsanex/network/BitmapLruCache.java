/*
 * Volley image cache that keeps bitmaps by URL in an LRU map. sizeOf returns each bitmap's byte
 * count (row bytes times height), so maxSize and the running total are in bytes, and the least
 * recently used entries are evicted once the total passes maxSize.
 */
package org.selsanex.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.util.DisplayMetrics;

import com.android.volley.toolbox.ImageLoader;

public class BitmapLruCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

    public BitmapLruCache(int maxSize) {
        super(maxSize);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return getBitmapSize(key, value);
    }

    protected int getBitmapSize(String url, Bitmap bitmap) {
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }

    // room for three full screens of ARGB_8888 bitmaps
    public static int calculateCacheSize(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        // For a 1080 x 1920 screen, screenBytes is 8,294,400, so the cache gets 24,883,200 bytes.
        int screenBytes = screenWidth * screenHeight * 4;

        return screenBytes * 3;
    }
}
