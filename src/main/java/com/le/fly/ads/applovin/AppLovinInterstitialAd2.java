/*
 * Loads an AppLovin interstitial ad through the SDK's ad service and later displays it in an
 * interstitial dialog. load only fetches the ad object and passes it to reportLoaded. Impression,
 * close and click reporting is attached in show, so those events are reported only for ads
 * displayed through show. show needs a stored AppLovinAd and isReady() to be true, and does
 * nothing otherwise.
 */
package com.le.fly.ads.applovin;

import android.content.Context;

import app.notification.AdStrategy;
import adlib.core.base.ShowableAd;

import adlib.core.common.bean.AdBean;
import adlib.core.common.bean.AppLovinSdkHolder;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

public class AppLovinInterstitialAd2 extends AdStrategy implements ShowableAd {

    private Context context;

    public AppLovinInterstitialAd2(Context context) {
        super(false);
        this.context = context;
    }

    @Override
    public boolean isReady() {
        return super.isReady();
    }

    @Override
    public void load(String id) {
        super.load(id);
        // With no initialised SDK the load fails and returns before reportRequest.
        if (AppLovinSdkHolder.getSdk() == null) {
            reportLoadFailed("applovin not init...");
            return;
        }
        // Unlike the banner, no view is created and no main-thread hop is made; the request goes
        // straight to the SDK ad service.
        AppLovinSdkHolder.getSdk().getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                reportLoaded(ad);
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                reportLoadFailed("errorCode" + errorCode);
            }
        });
        // Reported right after the request is queued, before the listener can report a result.
        reportRequest(id, AdBean.APPLOVIN);
    }

    @Override
    public void destroy() {
        if (adObject != null && adObject instanceof AppLovinAd) {
            AppLovinAd adInstance = (AppLovinAd) adObject;
        }
        super.destroy();
    }

    @Override
    public String getAdTag() {
        return "alv_ins";
    }

    @Override
    public void show() {
        AppLovinAd adInstance = null;
        // Any other adObject type, or a not-ready state, leaves adInstance null, and show then
        // does nothing.
        if (adObject != null && adObject instanceof AppLovinAd && isReady()) {
            adInstance = (AppLovinAd) adObject;
        }
        if (adInstance != null) {
            // Each call to show creates a new dialog, so the listeners below belong to that dialog
            // alone.
            AppLovinInterstitialAdDialog dialog = AppLovinInterstitialAd.create(AppLovinSdkHolder.getSdk(), context);
            dialog.setAdDisplayListener(new AppLovinAdDisplayListener() {
                @Override
                public void adDisplayed(AppLovinAd ad) {
                    // Reported on every display, with no first-display guard like the banner's.
                    reportImpression();
                }

                @Override
                public void adHidden(AppLovinAd ad) {
                    // The close is reported when the dialog hides the ad.
                    reportClose();
                }
            });
            dialog.setAdClickListener(new AppLovinAdClickListener() {

                @Override
                public void adClicked(AppLovinAd ad) {
                    reportClick();
                }
            });
            dialog.setAdVideoPlaybackListener(new AppLovinAdVideoPlaybackListener() {
                @Override
                public void videoPlaybackBegan(AppLovinAd ad) {

                }

                @Override
                public void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched) {

                }
            });
            // Renders the stored ad, together with adUnitId, in the new dialog.
            dialog.showAndRender(adInstance, adUnitId);
        }
    }
}
