/* Stand-in for the AppLovin ad SDK, old 7.x/8.x API (an outside ad service, not served here): loads
 * are answered on the main looper and fill unless stubs/standin/ad_units.properties lists the ad
 * size (applovin.no_fill); interstitials show as a real Dialog, banners as a small view. */
package com.applovin.adview;

import android.content.Context;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

import standin.StandInAds;

/**
 * Shows one loaded full-screen ad.
 */
public class AppLovinInterstitialAdDialog {

    private final Context context;
    private AppLovinAdDisplayListener displayListener;
    private AppLovinAdClickListener clickListener;
    private AppLovinAdVideoPlaybackListener videoPlaybackListener;

    AppLovinInterstitialAdDialog(Context context) {
        this.context = context;
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        this.displayListener = listener;
    }

    public void setAdClickListener(AppLovinAdClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * This stub keeps the listener but never calls it, while AppLovin reports when playback of a
     * video ad begins and ends.
     */
    public void setAdVideoPlaybackListener(AppLovinAdVideoPlaybackListener listener) {
        this.videoPlaybackListener = listener;
    }

    /**
     * Shows ad in a Dialog; displayed, clicked and hidden are reported as they happen.
     */
    public void showAndRender(final AppLovinAd ad, String placement) {
        StandInAds.show(context, "AppLovin", "AppLovin ad " + (placement == null ? "" : placement), new Runnable() {
            @Override
            public void run() {
                if (displayListener != null) {
                    displayListener.adDisplayed(ad);
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (clickListener != null) {
                    clickListener.adClicked(ad);
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (displayListener != null) {
                    displayListener.adHidden(ad);
                }
            }
        });
    }
}
