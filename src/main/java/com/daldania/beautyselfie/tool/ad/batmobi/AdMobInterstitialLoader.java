/*
 * An AdSource that loads an AdMob interstitial for the unit id it is given and reports back to the
 * shared AdLoader. load builds the ad, attaches a listener that forwards the loaded, failed,
 * opened and clicked events, and then requests the ad.
 */
package com.daldania.beautyselfie.tool.ad.batmobi;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.sdk.banner.AdLoader;
import com.sdk.banner.AdSource;

/**
 * AdMob interstitial source ("admob_ins"): hands the loaded InterstitialAd to the AdLoader.
 */
public class AdMobInterstitialLoader implements AdSource {

    private final Context context;
    private final AdLoader adLoader;

    public AdMobInterstitialLoader(Context context, AdLoader adLoader) {
        this.context = context;
        this.adLoader = adLoader;
    }

    @Override
    public void load(String unitId) {
        final InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(unitId);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The same InterstitialAd instance that was configured above is what AdLoader
                // receives as the loaded ad.
                adLoader.onAdLoaded(interstitialAd);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // The failure text carries the AdMob error code; for example, code 3 gives "admob
                // errorCode:3".
                adLoader.onAdFailed("admob errorCode:" + errorCode);
            }

            @Override
            public void onAdOpened() {
                // For this source, opening the interstitial is what counts as an impression.
                adLoader.onImpression();
            }

            @Override
            public void onAdClicked() {
                adLoader.onAdClicked();
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public String getSourceName() {
        return "admob_ins";
    }
}
