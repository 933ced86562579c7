/* Stand-in for the ad SDK's internal ad web view (the SDK is an outside service, not served here). */
package com.sdk.facebook.ads.internal.view.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.sdk.facebook.ads.internal.logging.AdEventLogger;
import com.sdk.facebook.ads.internal.util.views.AdStyle;

/**
 * The web view an ad's page plays in; it measures its viewability and records its touches.
 */
public class AdWebView extends WebView {

    private final AdEventLogger viewabilityChecker = new AdEventLogger(this);
    private final AdStyle touchDataRecorder = new AdStyle();

    @SuppressLint("SetJavaScriptEnabled")
    public AdWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
    }

    public AdEventLogger getViewabilityChecker() {
        return viewabilityChecker;
    }

    public AdStyle getTouchDataRecorder() {
        return touchDataRecorder;
    }

    /** The platform web view leaves its frame to the browser engine; without one here, it is set here. */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        setLeft(l);
        setTop(t);
        setRight(r);
        setBottom(b);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchDataRecorder.recordTouch(event, this, this);
        return super.onTouchEvent(event);
    }
}
