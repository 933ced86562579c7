package com.telvaria.sdk;

class ShowProgressTask implements Runnable {
    final VideoActivity activity;

    ShowProgressTask(VideoActivity videoActivity) {
        this.activity = videoActivity;
    }

    @Override
    public void run() {
        // 0 is VISIBLE. Needs progressBar set by setupAd.
        this.activity.progressBar.setVisibility(0);
    }
}
