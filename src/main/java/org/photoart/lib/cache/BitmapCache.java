/*
 * A static HashMap behind synchronized methods, so threads see each other's puts. put replaces any
 * bitmap under the same key, and nothing here removes entries, so a stored bitmap stays referenced
 * for the life of the process.
 */
package org.photoart.lib.cache;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

/**
 * A process-wide map of bitmaps by key, used to hand a bitmap from one screen to another.
 */
public class BitmapCache {

    private static final Map<String, Bitmap> CACHE = new HashMap<String, Bitmap>();

    public static synchronized void put(String key, Bitmap bitmap) {
        CACHE.put(key, bitmap);
    }

    /** The bitmap last put under key, or null. */
    public static synchronized Bitmap get(String key) {
        return CACHE.get(key);
    }
}
