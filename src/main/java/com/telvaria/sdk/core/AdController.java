/*
 * Playback needs both the player from init and a created surface. Whichever of init and
 * surfaceCreated comes second calls startPlayback, and the started flag keeps playback from being
 * started twice. The player's finish event arrives on its timer thread and is posted to the main
 * thread, where the end card is added once over the container and the activity turns to the end
 * orientation. The end card's onReady then finishes the activity. release clears pending
 * main-thread posts before freeing the player.
 */
package com.telvaria.sdk.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.notification.AdResponse;

/**
 * Runs one ad screen: plays the VideoPlayer on the screen's surface once it exists, puts the
 * EndPageView over it when the video has finished, re-lays the end card on rotation and closes
 * the activity when the end card is closed or clicked.
 */
public class AdController implements SurfaceHolder.Callback, VideoPlayer.PreparedListener,
        VideoPlayer.ProgressListener, AdContainerView.Listener {

    /** What the ad screen hears from its controller. */
    public interface Callback {
        void onEndPageShown();
    }

    private final ViewGroup container;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Null until the surface is created and again after it is destroyed.
     */
    private SurfaceHolder surfaceHolder;
    private Callback callback;
    private VideoPlayer player;
    private Activity activity;
    /**
     * Passed to setRequestedOrientation and to EndPageView when the end card appears.
     */
    private int endOrientation;
    /**
     * Set by the first startPlayback; after that a new surface only reattaches the display and
     * does not restart.
     */
    private boolean started;
    /**
     * Non-null once the end card is shown; it blocks a second end card and stops resume.
     */
    private EndPageView endPage;

    /**
     * container receives the end card; surfaceView is where the video plays.
     */
    public AdController(ViewGroup container, SurfaceView surfaceView) {
        this.container = container;
        // The surface may not exist yet; surfaceCreated delivers its holder later.
        surfaceView.getHolder().addCallback(this);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Takes the player to show. The activity has already set videoOrientation; endOrientation
     * (0 landscape, 1 portrait) is used for the end card.
     */
    public void init(int videoOrientation, int endOrientation, VideoPlayer player, Activity activity) {
        this.endOrientation = endOrientation;
        this.player = player;
        this.activity = activity;
        player.setProgressListener(this);
        // If the surface already exists playback starts now; otherwise surfaceCreated starts it.
        if (surfaceHolder != null) {
            startPlayback();
        }
    }

    /** A preloaded video starts at once; otherwise it is loaded first and starts when prepared. */
    private void startPlayback() {
        started = true;
        if (player.isReady()) {
            player.setDisplay(surfaceHolder);
            player.play();
        } else {
            // This controller is passed as the prepared listener.
            player.open(surfaceHolder, this);
        }
    }

    public void pause() {
        // pause, resume and release all use player, so init must come first; before it they throw
        // NullPointerException.
        player.pause();
    }

    /** Continues the video, unless it has not started yet or has already ended. */
    public void resume() {
        if (started && endPage == null) {
            player.resume();
        }
    }

    public void release() {
        // Drops a showEndPage still queued by onFinished, so it cannot run against a released
        // player.
        mainHandler.removeCallbacksAndMessages(null);
        player.release();
    }

    /** Re-lays the end card for the new orientation (the video's surface follows by itself). */
    public void changeOrientation(int orientation) {
        if (endPage != null) {
            endPage.updateLayout(orientation);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        // Without a player the holder is only stored; init starts playback later.
        if (player == null) {
            return;
        }
        if (started) {
            // A surface recreated after playback began, for example when the screen comes back,
            // gets the display without restarting the video.
            player.setDisplay(holder);
        } else {
            startPlayback();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Keeps init from starting playback on a destroyed surface; the player itself is not told.
        surfaceHolder = null;
    }

    /** The video opened here has been prepared and the player has started it itself. */
    @Override
    public void onPrepared() {
    }

    /** The video's position; nothing on this screen shows it. */
    @Override
    public void onProgress(int position) {
    }

    /** Comes from the player's timer thread; the end card is built on the main thread. */
    @Override
    public void onFinished() {
        mainHandler.post(this::showEndPage);
    }

    private void showEndPage() {
        // Drops a repeated finish event and any that arrive while the activity is closing.
        if (endPage != null || activity.isFinishing()) {
            return;
        }
        AdResponse.Creative creative = player.getAdInfo().getAd().getCreative();
        // Applied before the card is built, and the same value goes to EndPageView for its first
        // layout.
        activity.setRequestedOrientation(endOrientation);
        endPage = new EndPageView(container.getContext(), endOrientation);
        endPage.setListener(this);
        endPage.setData(creative.getEndCard(), creative.getEndType());
        // Added last to the container, so it draws over the video surface and everything else in
        // it.
        container.addView(endPage, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        if (callback != null) {
            callback.onEndPageShown();
        }
    }

    /** The end card was closed, or clicked (its link is open): the ad is over. */
    @Override
    public void onReady() {
        activity.finish();
    }

    /** The end card has opened url already; the host's AdListener2 has no click event to pass it to. */
    @Override
    public void onEvent(String url, boolean good) {
    }
}
