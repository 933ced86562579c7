/*
 * Reads the display metrics of the context's resources to give the screen's width and height in
 * pixels and to turn dp values into whole pixels.
 */
package org.photoart.lib.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size and density conversions.
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Converts density-independent pixels to pixels, rounded. */
    public static int dip2px(Context context, float dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Adding 0.5 before the cast rounds positive results to the nearest pixel: 3 dp at density
        // 1.5 gives 4.5, plus 0.5 is 5.0, cast to 5.
        return (int) (dp * metrics.density + 0.5f);
    }
}
