/*
 * Passes device orientation changes from an OrientationSensor on to a VideoActivity. When the
 * reported orientation differs from the one the activity requests and its ad controller exists,
 * the activity is locked to the new orientation and the controller is told about it. Only reverse
 * landscape, landscape and portrait are handled; any other value is ignored.
 */
package com.telvaria.sdk;

import android.content.pm.ActivityInfo;

import com.telvaria.sdk.core.util.OrientationSensor;

class OrientationListener implements OrientationSensor.OrientationCallback {
    final VideoActivity activity;

    OrientationListener(VideoActivity videoActivity) {
        this.activity = videoActivity;
    }

    @Override
    public void onOrientationChanged(int currentOrientation) {
        new StringBuilder("onChanged:").append(currentOrientation);
        // Nothing happens when the orientation already matches, or before setupAd has assigned
        // adController.
        if (this.activity.getRequestedOrientation() != currentOrientation && this.activity.adController != null) {
            if (currentOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                this.activity.adController.changeOrientation(currentOrientation);
            } else if (currentOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                this.activity.adController.changeOrientation(currentOrientation);
            } else if (currentOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                this.activity.adController.changeOrientation(currentOrientation);
            }
        }
    }
}
