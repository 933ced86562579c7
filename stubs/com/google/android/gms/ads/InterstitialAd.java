/* Stand-in for Google Mobile Ads (AdMob, an outside ad service, not served here): loads are answered
 * on the main looper and fill unless stubs/standin/ad_units.properties lists the unit; show() shows a
 * real Dialog. */
package com.google.android.gms.ads;

import android.content.Context;

import standin.StandInAds;

/**
 * A full-screen AdMob ad.
 */
public class InterstitialAd {

    private final Context context;
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
        StandInAds.track(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * The request is ignored and no ad unit id is checked in this stub; Google's InterstitialAd
     * throws IllegalStateException when loadAd comes before setAdUnitId.
     */
    public void loadAd(AdRequest request) {
        StandInAds.answer(new Runnable() {
            @Override
            public void run() {
                loaded = StandInAds.fills("admob", adUnitId);
                if (listener == null) {
                    return;
                }
                if (loaded) {
                    listener.onAdLoaded();
                } else {
                    listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    /**
     * Shows a loaded ad once; does nothing when none is loaded.
     */
    public void show() {
        if (!loaded) {
            return;
        }
        boolean shown = StandInAds.show(context, "AdMob", "AdMob ad " + adUnitId, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdOpened();
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdClosed();
                }
            }
        });
        if (shown) {
            loaded = false;
        }
    }
}
