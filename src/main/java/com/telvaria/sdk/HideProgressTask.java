package com.telvaria.sdk;

class HideProgressTask implements Runnable {
    final VideoActivity activity;

    HideProgressTask(VideoActivity videoActivity) {
        this.activity = videoActivity;
    }

    @Override
    public void run() {
        // 8 is GONE, so the bar also gives up its layout space.
        this.activity.progressBar.setVisibility(8);
    }
}
