/* Stand-in for the ad SDK's internal takeover settings (the SDK is an outside service, not served here). */
package com.sdk.facebook.ads.internal.view.component.fullscreen;

import android.content.Context;
import android.view.View;

import com.sdk.facebook.ads.internal.adapters.data.AdData;
import com.sdk.facebook.ads.internal.events.AdEventTracker;
import com.sdk.facebook.ads.internal.logging.AdEventLogger;
import com.sdk.facebook.ads.internal.util.views.AdStyle;

/**
 * What the views of this package are built from (the twin of cards.ComponentConfig, whose click
 * listener is the host's AdClickHandler; here it is the full-screen ad's listener). mediaView and
 * overlayButton may be null.
 */
public class AdViewConfig {

    private final Context context;
    private final AdEventTracker tracker;
    private final com.sdk.facebook.ads.internal.view.FullScreenAdView.Listener listener;
    private final View adView;
    private final AdEventLogger viewabilityChecker;
    private final AdStyle touchDataRecorder;
    private final AdData adData;
    private final View mediaView;
    private final View overlayButton;
    private final int verticalOffset;
    private final int layoutVariant;

    /**
     * @param overlayButton a com.sdk.facebook.ads.internal.view.overlay.OverlayButton or null
     * @param layoutVariant 1 portrait, 2 landscape
     */
    public AdViewConfig(Context context, AdEventTracker tracker, com.sdk.facebook.ads.internal.view.FullScreenAdView.Listener listener,
            View adView, AdEventLogger viewabilityChecker, AdStyle touchDataRecorder, AdData adData,
            View mediaView, View overlayButton, int verticalOffset, int layoutVariant) {
        this.context = context;
        this.tracker = tracker;
        this.listener = listener;
        this.adView = adView;
        this.viewabilityChecker = viewabilityChecker;
        this.touchDataRecorder = touchDataRecorder;
        this.adData = adData;
        this.mediaView = mediaView;
        this.overlayButton = overlayButton;
        this.verticalOffset = verticalOffset;
        this.layoutVariant = layoutVariant;
    }

    public Context getContext() {
        return context;
    }

    public AdEventTracker getEventTracker() {
        return tracker;
    }

    public com.sdk.facebook.ads.internal.view.FullScreenAdView.Listener getAdListener() {
        return listener;
    }

    /** The ad's main view. */
    public View getAdView() {
        return adView;
    }

    public AdEventLogger getViewabilityChecker() {
        return viewabilityChecker;
    }

    public AdStyle getTouchDataRecorder() {
        return touchDataRecorder;
    }

    public AdData getAdData() {
        return adData;
    }

    public View getMediaView() {
        return mediaView;
    }

    public View getOverlayButton() {
        return overlayButton;
    }

    public int getVerticalOffset() {
        return verticalOffset;
    }

    public int getLayoutVariant() {
        return layoutVariant;
    }
}
