package com.telvaria.sdk;

import android.view.View;

class HideProgressTask implements Runnable {
    final VideoActivity activity;

    HideProgressTask(VideoActivity videoActivity) {
        this.activity = videoActivity;
    }

    @Override
    public void run() {
        // The bar also gives up its layout space.
        this.activity.progressBar.setVisibility(View.GONE);
    }
}
