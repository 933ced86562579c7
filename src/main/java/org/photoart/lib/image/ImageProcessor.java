/*
 * Holds the application context and a side limit that starts at 960. init recomputes the limit
 * from ActivityManager's per-app memory class.
 */
package org.photoart.lib.image;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Works out how large the images this device can edit may be.
 */
public class ImageProcessor {

    private final Context context;
    private int maxImageSize = 960;

    public ImageProcessor(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Picks the largest image side from the memory the system grants the app. */
    public void init() {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int memoryMb = am != null ? am.getMemoryClass() : 64;
        // A 192 MB memory class gives 1600, and 256 MB or more gives 2048. Without an
        // ActivityManager, the 64 MB default gives 960.
        maxImageSize = memoryMb >= 256 ? 2048 : memoryMb >= 128 ? 1600 : 960;
    }
}
