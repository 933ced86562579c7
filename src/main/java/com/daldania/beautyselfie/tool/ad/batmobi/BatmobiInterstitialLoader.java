/*
 * An AdSource for Batmobi interstitials. load creates an InterstitialAdView for the unit, forwards
 * its loaded, error, click and ad-shown events to the shared AdLoader, and then calls loadAd. The
 * same view object is handed to AdLoader once it has loaded.
 */
package com.daldania.beautyselfie.tool.ad.batmobi;

import android.content.Context;

import com.sdk.banner.AdLoader;
import com.sdk.banner.AdSource;
import com.sdk.banner.InterstitialAdView;
import com.sdk.banner.InterstitialEventListener;
import com.sdk.banner.PlacementProvider;

/**
 * Batmobi interstitial source ("bat_ins"): loads the SDK's own InterstitialAdView for the unit and
 * hands the loaded view to the AdLoader.
 */
public class BatmobiInterstitialLoader implements AdSource {

    private final Context context;
    private final AdLoader adLoader;

    public BatmobiInterstitialLoader(Context context, AdLoader adLoader) {
        this.context = context;
        this.adLoader = adLoader;
    }

    @Override
    public void load(String unitId) {
        final InterstitialAdView adView = new InterstitialAdView(context, unitId);
        adView.setListener(new InterstitialEventListener() {
            @Override
            public void onLoaded(PlacementProvider provider) {
                adLoader.onAdLoaded(adView);
            }

            @Override
            public void onError(PlacementProvider provider, String message) {
                // The "bat_ins" prefix is a literal here, unlike the banner source, which takes
                // its prefix from getSourceName().
                adLoader.onAdFailed("bat_ins errorMsg:" + message);
            }

            @Override
            public void onShown(PlacementProvider provider) {
            }

            @Override
            public void onClicked(PlacementProvider provider) {
                adLoader.onAdClicked();
            }

            // Only this callback reports an impression; onShown and onAdDismissed above do
            // nothing.
            @Override
            public void onAdShown(PlacementProvider provider) {
                adLoader.onImpression();
            }

            @Override
            public void onAdDismissed(PlacementProvider provider) {
            }
        });
        adView.loadAd();
    }

    @Override
    public String getSourceName() {
        return "bat_ins";
    }
}
