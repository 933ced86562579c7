/*
 * Maps the app's memory class to a base longest side of 1600, 1200 or 800 pixels, then scales it
 * by level. For example, class 128 gives 1600, "middle" gives 1200 and "low" gives 800; any other
 * level gets the full base.
 */
package com.winflag.snappic.activity;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Picks the working size (longest side, in pixels) for loaded photos from the memory the app
 * may use: "high", "middle" or "low".
 */
public class ImageQualityHelper {

    public static int getImageSize(Context context, String level) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Without an ActivityManager it assumes 64, which selects the 1200 base.
        int memoryClass = am == null ? 64 : am.getMemoryClass();
        int size = memoryClass >= 128 ? 1600 : (memoryClass >= 64 ? 1200 : 800);
        if ("middle".equals(level)) {
            return size * 3 / 4;
        }
        if ("low".equals(level)) {
            return size / 2;
        }
        return size;
    }
}
