/*
 * A listener shared by the Facebook banner and interstitial sources. It forwards load, error,
 * click and logged-impression events to a single AdLoader. On load it passes on the object it was
 * built with, not the Ad the callback receives.
 */
package com.daldania.beautyselfie.tool.ad.batmobi;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.sdk.banner.AdLoader;

/**
 * Hands a Facebook ad's events to the AdLoader of the source that loads it (banner or
 * interstitial); a loaded ad is handed over as the ad given here.
 */
class FacebookAdListener implements InterstitialAdListener {

    private final AdLoader adLoader;
    private final Object loadedAd;

    FacebookAdListener(AdLoader adLoader, Object loadedAd) {
        this.adLoader = adLoader;
        this.loadedAd = loadedAd;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        adLoader.onAdLoaded(loadedAd);
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // The error text joins the code and the message; for example, code 7 with message "m"
        // gives "fb errorMsg:7-m".
        adLoader.onAdFailed("fb errorMsg:" + adError.getErrorCode() + "-" + adError.getErrorMessage());
    }

    @Override
    public void onAdClicked(Ad ad) {
        adLoader.onAdClicked();
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        // Impressions come from the SDK's impression logging; the displayed and dismissed
        // callbacks below do nothing.
        adLoader.onImpression();
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
    }
}
