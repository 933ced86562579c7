/* Stand-in for the Facebook Audience Network SDK (an outside ad service, not served here): loads are
 * answered on the main looper and fill unless stubs/standin/ad_units.properties lists the unit;
 * show() shows a real Dialog. */
package com.facebook.ads;

import android.content.Context;

import standin.StandInAds;

/**
 * A full-screen Audience Network ad.
 */
public class InterstitialAd implements Ad {

    private final Context context;
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
        StandInAds.track(context);
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd() {
        StandInAds.answer(new Runnable() {
            @Override
            public void run() {
                loaded = StandInAds.fills("facebook", placementId);
                if (listener == null) {
                    return;
                }
                if (loaded) {
                    listener.onAdLoaded(InterstitialAd.this);
                } else {
                    listener.onError(InterstitialAd.this, AdError.NO_FILL);
                }
            }
        });
    }

    /**
     * Shows a loaded ad once; false when nothing is loaded or there is no screen to show it on.
     */
    public boolean show() {
        if (!loaded) {
            return false;
        }
        boolean shown = StandInAds.show(context, "Facebook", "Facebook ad " + placementId, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInterstitialDisplayed(InterstitialAd.this);
                    listener.onLoggingImpression(InterstitialAd.this);
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdClicked(InterstitialAd.this);
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInterstitialDismissed(InterstitialAd.this);
                }
            }
        });
        if (shown) {
            loaded = false;
        }
        return shown;
    }

    @Override
    public void destroy() {
        loaded = false;
        listener = null;
    }
}
