/*
 * Loads an AppLovin banner view through the SDK held by AppLovinSdkHolder and passes its load,
 * display and click callbacks on to the AdStrategy report methods. load builds and wires the view
 * on the main thread and reports the request at once, so reportRequest comes before any load
 * callback, and the rendered view goes to reportLoaded. destroy later detaches that view from its
 * parent, clears its listeners and destroys it before the base cleanup, while unregisterView
 * reports a close. The impression flag belongs to the instance, so one banner reports at most one
 * impression however often it is displayed.
 */
package com.le.fly.ads.applovin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import app.notification.AdStrategy;
import adlib.core.base.ThreadUtils;

import adlib.core.common.bean.AdBean;
import adlib.core.common.bean.AppLovinSdkHolder;

import com.applovin.adview.AppLovinAdView;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

public class AppLovinBannerAd extends AdStrategy {

    private Context context;

    public AppLovinBannerAd(Context context) {
        // Passes false to the base constructor; this banner's load never consults isSwitchOn,
        // unlike the Batmobi banner.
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
        // Without an initialised SDK the load fails at once, and the return skips reportRequest,
        // so no request is reported.
        if (AppLovinSdkHolder.getSdk() == null) {
            reportLoadFailed("applovin not init...");
            return;
        }
        // The view is built and loaded on the main thread, and load returns before any ad arrives.
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                final AppLovinAdView adView = new AppLovinAdView(AppLovinSdkHolder.getSdk(), AppLovinAdSize.BANNER, context);
                adView.setAdLoadListener(new AppLovinAdLoadListener() {
                    @Override
                    public void adReceived(AppLovinAd ad) {
                        // The received ad is rendered, with the base class's adUnitId, into the
                        // same view that is then reported as the loaded ad.
                        adView.renderAd(ad, adUnitId);
                        reportLoaded(adView);
                    }

                    @Override
                    public void failedToReceiveAd(int errorCode) {
                        // On failure the view is destroyed here because it was never passed to
                        // reportLoaded.
                        adView.destroy();
                        reportLoadFailed("errorCode" + errorCode);
                    }
                });
                adView.setAdDisplayListener(new AppLovinAdDisplayListener() {
                    @Override
                    public void adDisplayed(AppLovinAd ad) {
                        // Report the impression only for the first display
                        if (!adDisplayed) {
                            reportImpression();
                            adDisplayed = true;
                        }
                    }

                    @Override
                    public void adHidden(AppLovinAd ad) {

                    }
                });
                adView.setAdClickListener(new AppLovinAdClickListener() {
                    @Override
                    public void adClicked(AppLovinAd ad) {
                        reportClick();
                    }
                });
                adView.setAdVideoPlaybackListener(new AppLovinAdVideoPlaybackListener() {
                    @Override
                    public void videoPlaybackBegan(AppLovinAd ad) {

                    }

                    @Override
                    public void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched) {

                    }
                });
                // Starts the request; its result comes back through the load listener set above.
                adView.loadNextAd();
            }
        });
        reportRequest(id, AdBean.APPLOVIN);
    }

    @Override
    public void registerView(View imgView) {
        super.registerView(imgView);
    }

    /**
     * Set on the first adDisplayed callback and never reset in this class, so later displays of
     * the same instance report no impression.
     */
    private boolean adDisplayed = false;

    @Override
    public void unregisterView() {
        super.unregisterView();
        // Each unregister reports a close, whether or not an impression was reported.
        reportClose();
    }

    @Override
    public void destroy() {
        // Only an AppLovinAdView is torn down; it is removed from its parent first so the host
        // layout does not keep a destroyed view.
        if (adObject != null && adObject instanceof AppLovinAdView) {
            AppLovinAdView adView = (AppLovinAdView) adObject;
            ViewParent vp = adView.getParent();
            if (vp != null && vp instanceof ViewGroup) {
                ((ViewGroup) vp).removeView(adView);
            }
            // The load, display and click listeners are cleared before destroy so the view's
            // callbacks no longer reach the report methods.
            adView.setAdLoadListener(null);
            adView.setAdDisplayListener(null);
            adView.setAdClickListener(null);
            adView.destroy();
        }
        super.destroy();
    }

    @Override
    public String getAdTag() {
        return "alv_ban";
    }
}
