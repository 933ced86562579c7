/*
 * The platform listener delivers the device's tilt in degrees. onOrientationChanged sorts each
 * reading into one of four 90-degree sectors centred on the axes and passes only changes of sector
 * to the callback. As with any OrientationEventListener, readings arrive only after enable() is
 * called.
 */
package com.telvaria.sdk.core.util;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

/**
 * Follows how the device is held and reports it as a screen orientation
 * (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, LANDSCAPE, REVERSE_LANDSCAPE or REVERSE_PORTRAIT)
 * each time it changes.
 */
public class OrientationSensor extends OrientationEventListener {

    /** Receives the new screen orientation. */
    public interface OrientationCallback {
        void onOrientationChanged(int orientation);
    }

    private OrientationCallback callback;
    /**
     * No value computed below is -1, so the first valid reading is always delivered.
     */
    private int lastOrientation = -1;

    public OrientationSensor(Context context, int rate) {
        super(context, rate);
    }

    public void setCallback(OrientationCallback callback) {
        this.callback = callback;
    }

    /**
     * degrees is how far the device is turned clockwise from upright; each quarter is the 90
     * degrees around its axis.
     */
    @Override
    public void onOrientationChanged(int degrees) {
        // ORIENTATION_UNKNOWN comes when the device lies flat; such readings, and readings while
        // no callback is set, leave lastOrientation unchanged.
        if (degrees == ORIENTATION_UNKNOWN || callback == null) {
            return;
        }
        int orientation;
        // Example: 350 or 30 gives portrait, 90 reverse landscape, 180 reverse portrait and 270
        // landscape; the boundaries 45, 135 and 225 fall into the next sector.
        if (degrees >= 315 || degrees < 45) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else if (degrees < 135) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        } else if (degrees < 225) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
        } else {
            orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }
        // Readings that stay inside one sector are dropped, so the callback hears each change
        // once.
        if (orientation != lastOrientation) {
            lastOrientation = orientation;
            callback.onOrientationChanged(orientation);
        }
    }
}
