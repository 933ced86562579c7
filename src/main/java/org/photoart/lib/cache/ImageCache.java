/*
 * A lazily created singleton around an LruCache. Capacity and entry sizes are both counted in
 * kilobytes, so the least recently used bitmaps are evicted once their total passes an eighth of
 * the maximum heap.
 */
package org.photoart.lib.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Memory cache of decoded thumbnails shared by the photo pickers, keyed by image Uri, sized to an
 * eighth of the heap.
 */
public class ImageCache {

    private static ImageCache instance;

    private final LruCache<String, Bitmap> cache;

    private ImageCache() {
        // A 256 MB heap limit gives 262144 KB / 8 = 32768 KB of bitmaps.
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        cache = new LruCache<String, Bitmap>(maxKb) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Measured in KB to match the capacity's unit; a bitmap under 1 KB counts as 0.
                return value.getByteCount() / 1024;
            }
        };
    }

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized ImageCache getInstance() {
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }

    public Bitmap get(String key) {
        return cache.get(key);
    }

    public void put(String key, Bitmap bitmap) {
        // LruCache throws on a null key or value, so nulls are skipped here instead.
        if (key != null && bitmap != null) {
            cache.put(key, bitmap);
        }
    }

    /** Drops every cached bitmap. */
    public void clear() {
        cache.evictAll();
    }
}
