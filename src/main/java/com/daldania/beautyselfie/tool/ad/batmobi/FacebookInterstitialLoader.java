package com.daldania.beautyselfie.tool.ad.batmobi;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.sdk.banner.AdLoader;
import com.sdk.banner.AdSource;

/**
 * Facebook interstitial source ("fb_ins"): hands the loaded InterstitialAd to the AdLoader.
 */
public class FacebookInterstitialLoader implements AdSource {

    private final Context context;
    private final AdLoader adLoader;

    public FacebookInterstitialLoader(Context context, AdLoader adLoader) {
        this.context = context;
        this.adLoader = adLoader;
    }

    @Override
    public void load(String unitId) {
        final InterstitialAd interstitialAd = new InterstitialAd(context, unitId);
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                adLoader.onAdLoaded3(interstitialAd);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                adLoader.onAdFailed("fb errorMsg:" + adError.getErrorCode() + "-" + adError.getErrorMessage());
            }

            @Override
            public void onAdClicked(Ad ad) {
                adLoader.onAdClicked2();
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                adLoader.onImpression();
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }
        });
        interstitialAd.loadAd();
    }

    @Override
    public String getSourceName() {
        return "fb_ins";
    }
}
