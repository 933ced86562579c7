/* Stand-in for the MoPub ad SDK, 4.x/5.x API (an outside ad service, not served here): loads are
 * answered on the main looper and fill unless stubs/standin/ad_units.properties lists the unit
 * (mopub.no_fill); interstitials show as a real Dialog, banners as a small view, native ads carry
 * texts and an image (ad_image.png beside this file). */
package com.mopub.nativeads;

import android.view.View;

import standin.StandInAds;

/**
 * A loaded native ad: its content and the tracking of the view the app shows it in.
 */
public class NativeAd {

    /**
     * Impressions and clicks of the prepared view.
     */
    public interface MoPubNativeEventListener {

        void onImpression(View view);

        void onClick(View view);
    }

    private final BaseNativeAd baseNativeAd;
    private MoPubNativeEventListener listener;
    private boolean impressed;

    NativeAd(BaseNativeAd baseNativeAd) {
        this.baseNativeAd = baseNativeAd;
    }

    public BaseNativeAd getBaseNativeAd() {
        return baseNativeAd;
    }

    public void setMoPubNativeEventListener(MoPubNativeEventListener listener) {
        this.listener = listener;
    }

    /**
     * Tracks view: the impression is reported once (on the main looper), taps as clicks.
     */
    public void prepare(final View view) {
        // The impression is reported on the first prepare whether or not the view is on screen,
        // while MoPub waits until enough of the view has been visible for a while.
        if (!impressed) {
            impressed = true;
            StandInAds.answer(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onImpression(view);
                    }
                }
            });
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    public void destroy() {
        listener = null;
        baseNativeAd.destroy();
    }
}
