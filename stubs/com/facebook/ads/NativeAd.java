/* Stand-in for the Facebook Audience Network SDK (an outside ad service, not served here): loads are
 * answered on the main looper and fill unless stubs/standin/ad_units.properties lists the unit;
 * show() shows a real Dialog. */
package com.facebook.ads;

import android.content.Context;

import standin.StandInAds;

/**
 * A native Audience Network ad (its content is laid out by the app).
 */
public class NativeAd implements Ad {

    private final String placementId;
    private AdListener listener;

    /**
     * The context is ignored in this stub, unlike the Audience Network NativeAd, which keeps it to
     * load and render the ad.
     */
    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd() {
        StandInAds.answer(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (StandInAds.fills("facebook", placementId)) {
                    listener.onAdLoaded(NativeAd.this);
                } else {
                    listener.onError(NativeAd.this, AdError.NO_FILL);
                }
            }
        });
    }

    @Override
    public void destroy() {
        listener = null;
    }
}
