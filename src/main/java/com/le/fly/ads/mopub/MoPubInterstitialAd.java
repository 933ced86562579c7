/*
 * Drives a MoPub full-screen interstitial through the shared ad strategy. load validates the
 * switch and the unit id, creates a MoPubInterstitial bound to the Activity and requests it.
 * MoPub's listener callbacks map one-to-one onto the loaded, failed, impression, click and close
 * reports. show and destroy act only on a MoPubInterstitial held as adObject, so they do nothing
 * before one is there.
 */
package com.le.fly.ads.mopub;

import android.app.Activity;
import android.text.TextUtils;

import adlib.core.base.ShowableAd;
import app.notification.AdStrategy;

import adlib.core.common.bean.AdBean;

import com.le.fly.ads.config.AdConfig;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

public class MoPubInterstitialAd extends AdStrategy implements ShowableAd {

    /**
     * Host Activity passed to every MoPubInterstitial this object creates.
     */
    private Activity activity;

    public MoPubInterstitialAd(Activity activity) {
        super(AdConfig.isTestMode());
        this.activity = activity;
    }

    @Override
    public String getAdTag() {
        return "mop_ins";
    }

    @Override
    public void load(String unitId) {
        super.load(unitId);

        if(!isSwitchOn()){
            // With the switch off or an empty unit id, a failure is reported and no interstitial
            // is created.
            reportLoadFailed(getAdTag() + " no switch");
        } else if(TextUtils.isEmpty(unitId)){
            reportLoadFailed("unit id is null");
        } else {
            // Final so the anonymous listener can release this exact instance when it fails.
            final MoPubInterstitial mopubInterstitial = new MoPubInterstitial(activity, unitId);
            if (testMode) {
                mopubInterstitial.setTesting(true);
            }
            mopubInterstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
                @Override
                public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                    // The loaded interstitial is handed to reportLoaded; show and destroy later
                    // look for a MoPubInterstitial in adObject.
                    reportLoaded(interstitial);
                }

                @Override
                public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                    // This destroys the instance created by this load, whether or not it is
                    // adObject.
                    if (mopubInterstitial != null) {
                        mopubInterstitial.setInterstitialAdListener(null);
                        mopubInterstitial.destroy();
                    }
                    reportLoadFailed(errorCode.toString());
                }

                @Override
                public void onInterstitialShown(MoPubInterstitial interstitial) {
                    reportImpression();
                }

                @Override
                public void onInterstitialClicked(MoPubInterstitial interstitial) {
                    reportClick();
                }

                @Override
                public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                    // Dismissal is only reported as a close; the interstitial is not destroyed
                    // here, which is left to destroy.
                    reportClose();
                }
            });
            mopubInterstitial.load();

            reportRequest(unitId, AdBean.MOPUB);
        }
    }

    @Override
    public void destroy() {
        if(adObject != null && adObject instanceof MoPubInterstitial) {
            MoPubInterstitial interstitial = (MoPubInterstitial) adObject;
            // The listener is cleared before destroy so no further callbacks reach this strategy.
            interstitial.setInterstitialAdListener(null);
            interstitial.destroy();
        }
        super.destroy();
    }

    @Override
    public void show() {
        // Does nothing until a MoPubInterstitial has been stored as adObject.
        if(adObject != null && adObject instanceof MoPubInterstitial) {
            MoPubInterstitial interstitial = (MoPubInterstitial) adObject;
            interstitial.show();
        }
    }

}
