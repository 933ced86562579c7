/*
 * Adapts a Tcash interstitial to the AdSource interface used by AdLoader: load requests an ad for
 * a zone and turns each Tcash listener callback into a report to the owning AdLoader. Success is
 * reported only once the ad is displayed, as a load followed at once by an impression. Three
 * different failure callbacks each report a failure with their own message, and closing the ad is
 * only logged.
 */
package com.daldania.beautyselfie.tool.ad.batmobi;

import android.app.Activity;
import android.util.Log;

import com.sdk.banner.AdLoader;
import com.sdk.banner.AdSource;

import tc.com.tc.TcashInterstitial;
import tc.com.tc.TcashInterstitialListener;

public class TcashInterstitialSource implements AdSource {
    private Activity activity;
    private AdLoader adManager;

    public TcashInterstitialSource(Activity activity, AdLoader manager) {
        this.adManager = manager;
        this.activity = activity;
    }

    @Override
    public void load(String zoneId) {
        Log.i("ContentValues", "load Tcash_ins: " + zoneId);
        TcashInterstitial.load(activity, zoneId, new TcashInterstitialListener() {
            @Override
            public void onAdDisplayed() {
                Log.v("tcash_ins", "TcashInterstitialAd onAdDisplayed");
                // Each report is skipped when no AdLoader was given; here an empty string is
                // passed as the load message.
                if (adManager != null) {
                    adManager.onAdLoaded("");
                    adManager.onImpression();
                }
            }

            @Override
            public void onAdNotAvailable() {
                Log.v("tcash_ins", "TcashInterstitialAd onAdNotAvailable");
                if (adManager != null) {
                    adManager.onAdFailed("NotAvailable");
                }
            }

            @Override
            public void onAdError(int errcode) {
                Log.v("tcash_ins", "TcashInterstitialAd onAdError");
                if (adManager != null) {
                    // The numeric code is appended with no separator, so error 3 is reported as
                    // errCode3.
                    adManager.onAdFailed("errCode" + errcode);
                }
            }

            @Override
            public void onAdNotLoaded() {
                Log.v("tcash_ins", "TcashInterstitialAd onAdNotLoaded");
                if (adManager != null) {
                    adManager.onAdFailed("NotLoaded");
                }
            }

            @Override
            public void onAdClosed() {
                Log.v("tcash_ins", "TcashInterstitialAd onAdClosed");
            }
        });
    }

    @Override
    public String getSourceName() {
        return "tcash_ins";
    }
}
