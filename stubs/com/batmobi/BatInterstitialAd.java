/* Stand-in for the Batmobi ad SDK (an outside ad service, not served here): loads are answered on the
 * main looper and fill unless stubs/standin/ad_units.properties lists the placement; interstitials
 * show as a real Dialog, native ads carry a title, text, call to action and an image (ad_creative.png
 * beside this file). */
package com.batmobi;

import android.content.Context;

import standin.StandInAds;

/**
 * A loaded full-screen ad.
 */
public class BatInterstitialAd {

    private final Context context;
    private final Ad ad;
    private final IListAdListener listener;

    BatInterstitialAd(Context context, Ad ad, IListAdListener listener) {
        this.context = context;
        this.ad = ad;
        this.listener = listener;
    }

    public void show() {
        StandInAds.show(context, "Batmobi", ad.getName(), new Runnable() {
            @Override
            public void run() {
                listener.onAdShowed(ad);
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onAdClicked(ad);
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onAdClosed();
            }
        });
    }
}
