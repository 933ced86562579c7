/* Stand-in for the Batmobi ad SDK (an outside ad service, not served here): loads are answered on the
 * main looper and fill unless stubs/standin/ad_units.properties lists the placement; interstitials
 * show as a real Dialog, native ads carry a title, text, call to action and an image (ad_creative.png
 * beside this file). */
package com.batmobi;

import android.view.View;

import java.util.List;

/**
 * The native ads of one request; the app lays them out and registers the view showing each.
 */
public class BatNativeAd {

    private final List<Ad> ads;
    private IListAdListener listener;

    BatNativeAd(List<Ad> ads, IListAdListener listener) {
        this.ads = ads;
        this.listener = listener;
    }

    public List<Ad> getAds() {
        return ads;
    }

    /**
     * Counts the impression of ad and reports taps on view as its clicks.
     */
    public void registerView(View view, final Ad ad) {
        if (listener != null) {
            listener.onAdShowed(ad);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked(ad);
                }
            }
        });
    }

    public void clean() {
        ads.clear();
        listener = null;
    }
}
