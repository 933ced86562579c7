/*
 * Full-screen activity that plays the video ad of one placement. onCreate reads the placement and
 * two orientations from the intent, builds an AdContentView and wires its AdController to the
 * VideoPlayer held by that placement's AdManager, which must already have loaded one. The
 * lifecycle drives the controller: onPause pauses it, onResume or onRestart resume it once after a
 * pause, and onDestroy releases it and makes the manager report the playback state. Player
 * callbacks show and hide the progress bar through UI-thread tasks.
 */
package com.telvaria.sdk;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.telvaria.sdk.core.AdController;
import com.telvaria.sdk.core.VideoPlayer;
import com.telvaria.sdk.core.util.OrientationSensor;

public class VideoActivity extends Activity implements VideoPlayer.VideoStateListener, AdController.Callback {
    AdController adController;
    ProgressBar progressBar;
    private com.telvaria.sdk.icons.AdContentView contentView;
    private com.telvaria.sdk.core.AdManager adManager;
    private VideoPlayer player;
    private String placement;
    private int videoOrientation;
    private int endOrientation;
    /**
     * resumeAd acts only when wasPaused is set, and adStarted limits it to once per pause even
     * though onRestart and onResume both call it; onPause clears adStarted again.
     */
    private boolean adStarted = false;
    private boolean wasPaused = false;
    private OrientationSensor orientationSensor;

    /**
     * The source is cast to AdManager, the only type getAdSource creates; its player is null until
     * a load has finished. Callbacks are set before init, and onAdShown goes out only after the
     * controller is initialised.
     */
    private void setupAd() {
        this.adController = this.contentView.getAdController();
        this.adManager = (com.telvaria.sdk.core.AdManager) VideoAds.getAdSource(this, this.placement);
        this.progressBar = this.contentView.getProgressBar();
        this.player = this.adManager.getPlayer();
        this.player.setViewCallback(this);
        this.adController.setCallback(this);
        this.adController.init(this.videoOrientation, this.endOrientation, this.player, this);
        this.adManager.notifyAdShown();
    }

    private void resumeAd() {
        if (this.wasPaused) {
            if (!this.adStarted) {
                try {
                    if (!(this.adController == null || this.player == null)) {
                        this.adStarted = true;
                        this.adController.resume();
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onPlay() {
        // runOnUiThread runs the task at once when already on the UI thread, and otherwise posts
        // it there.
        runOnUiThread(new ShowProgressTask(this));
    }

    @Override
    public void onPlaybackStarted() {
        runOnUiThread(new HideProgressTask(this));
    }

    @Override
    public void onEndPageShown() {
        new StringBuilder("onShowEndPage...:").append(this.endOrientation);
        if (this.progressBar != null) {
            this.progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Empty and without a call to super, so the back key does not close the ad.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A bundle means the system is recreating the activity; it then finishes instead of
            // rebuilding the ad, since only the placement was saved.
            if (savedInstanceState == null) {
                this.contentView = new com.telvaria.sdk.icons.AdContentView(getApplicationContext());
                setContentView(this.contentView);
                // This stops the display from sleeping during playback.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                this.placement = getIntent().getStringExtra("placementId");
                // Only 0 and 1 are kept, the ActivityInfo values for landscape and portrait;
                // anything else, say 8, becomes 1, portrait. The end orientation follows the same
                // rule.
                this.videoOrientation = getIntent().getIntExtra("video_orientation", 1);
                if (!(this.videoOrientation == 0 || this.videoOrientation == 1)) {
                    this.videoOrientation = 1;
                }
                this.endOrientation = getIntent().getIntExtra("end_orientation", 1);
                if (!(this.endOrientation == 0 || this.endOrientation == 1)) {
                    this.endOrientation = 1;
                }
                setRequestedOrientation(this.videoOrientation);
                setupAd();
            } else {
                finish();
            }
            // The sensor is created on the finishing path as well, so onDestroy has one to disable
            // there too.
            this.orientationSensor = new OrientationSensor(this, 3);
            this.orientationSensor.setCallback(new OrientationListener(this));
            if (this.orientationSensor.canDetectOrientation()) {
                this.orientationSensor.enable();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        try {
            if (this.orientationSensor != null) {
                if (this.orientationSensor.canDetectOrientation()) {
                    this.orientationSensor.disable();
                }
                this.orientationSensor.setCallback(null);
                this.orientationSensor = null;
            }
            // Both are null when setupAd did not finish, and release is then skipped.
            if (!(this.adController == null || this.player == null)) {
                this.adController.release();
            }
            if (this.adManager != null) {
                // Listeners get onPlaybackStateChanged here, after release.
                this.adManager.notifyPlaybackState();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Arms resumeAd for the next onRestart or onResume.
        this.wasPaused = true;
        this.adStarted = false;
        try {
            if (!(this.adController == null || this.player == null)) {
                this.adController.pause();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        resumeAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeAd();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the placement is saved; onCreate does not read it back, because a restored activity
        // finishes.
        outState.putString("placementId", this.placement);
    }

    @Override
    public void onWindowFocusChanged(boolean focus) {
        super.onWindowFocusChanged(focus);
        new StringBuilder("onWindowFocusChanged:").append(focus);
        // Immersive-sticky needs API 19, and the flags are reapplied on every focus gain because
        // the system bars can come back.
        if (focus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }
}
