/*
 * Shows the activity's progress bar; VideoActivity posts it to the UI thread when the player
 * reports onPlay.
 */
package com.telvaria.sdk;

import android.view.View;

class ShowProgressTask implements Runnable {
    final VideoActivity activity;

    ShowProgressTask(VideoActivity videoActivity) {
        this.activity = videoActivity;
    }

    @Override
    public void run() {
        // Needs progressBar set by setupAd.
        this.activity.progressBar.setVisibility(View.VISIBLE);
    }
}
