/*
 * Builds the screen's view tree in code: black background, a SurfaceView filling the frame, a
 * centred ProgressBar over it, and an AdController that gets this frame as the container for its
 * end card. Children draw in the order they are added, so the spinner shows over the video, and
 * this class never hides it; callers reach it through getProgressBar.
 */
package com.telvaria.sdk.icons;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.telvaria.sdk.core.AdController;

/**
 * The ad screen's content, built in code: the video surface with a loading spinner over it, and
 * the AdController that plays the video there and puts the end card on top.
 */
public class AdContentView extends FrameLayout {

    private final ProgressBar progressBar;
    private final AdController adController;

    public AdContentView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        SurfaceView surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The controller registers on the surface's holder here, before this view is attached to a
        // window, so it cannot miss surfaceCreated.
        adController = new AdController(this, surfaceView);
    }

    public AdController getAdController() {
        return adController;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }
}
