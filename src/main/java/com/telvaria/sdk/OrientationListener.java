package com.telvaria.sdk;

import com.telvaria.sdk.core.util.OrientationSensor;

class OrientationListener implements OrientationSensor.OrientationCallback {
    final VideoActivity activity;

    OrientationListener(VideoActivity videoActivity) {
        this.activity = videoActivity;
    }

    @Override
    public void onOrientationChanged(int currentOrientation) {
        new StringBuilder("onChanged:").append(currentOrientation);
        // Acts only when the reading differs from the requested orientation and a controller
        // exists. Only 8 (reverse landscape), 0 (landscape) and 1 (portrait) are followed. Any
        // other value is ignored.
        if (this.activity.getRequestedOrientation() != currentOrientation && this.activity.adController != null) {
            if (currentOrientation == 8) {
                this.activity.setRequestedOrientation(8);
                this.activity.adController.changeOrientation(currentOrientation);
            } else if (currentOrientation == 0) {
                this.activity.setRequestedOrientation(0);
                this.activity.adController.changeOrientation(currentOrientation);
            } else if (currentOrientation == 1) {
                this.activity.setRequestedOrientation(1);
                this.activity.adController.changeOrientation(currentOrientation);
            }
        }
    }
}
