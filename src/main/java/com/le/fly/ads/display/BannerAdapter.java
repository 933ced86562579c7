/*
 * Loads banner ads through the display SDK's Controller singleton and turns its callbacks into
 * AdStrategy reports. load checks the switch and the unit id. It then works on a background
 * thread: it initialises the Controller if needed, installs a fresh event listener, registers this
 * adapter in AdRouter under its unit id and asks for the ad, while reportRequest runs on the
 * calling thread. The Controller keeps one event listener, and each load replaces it, so that
 * listener serves every unit: events for this adapter's id report here, and events for other ids
 * are reported on the adapter AdRouter holds for them.
 */
package com.le.fly.ads.display;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import adlib.core.common.bean.AdBean;
import app.notification.AdStrategy;
import adlib.core.base.ThreadUtils;
import com.le.fly.ads.config.AdConfig;
import io.display.sdk.Controller;
import io.display.sdk.EventListener;

public class BannerAdapter extends AdStrategy {


    /**
     * Kept for the Controller init call, which needs an Android Context.
     */
    private Context context;

    private static String LOG_TAG = "io.display.sdk=====================";

    public BannerAdapter(Context context) {
        super(false);
        this.context = context;
    }

    @Override
    public void load(String unitId) {

        // Both guard failures below return before anything is scheduled, so the SDK and AdRouter
        // are untouched and reportRequest is never called for them.
        super.load(unitId);

        if (!isSwitchOn()) {
            reportLoadFailed(getAdTag() + " no switch");
            return;
        }

        if (TextUtils.isEmpty(unitId)) {
            reportLoadFailed("unit id is null");
            return;
        }

        // The SDK work runs in the background, so load returns before the request is made, and
        // results only arrive later through the listener.
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {

                // Init is skipped when the shared Controller is already initialised, for example
                // by an earlier load from any of these adapters.
                if (!Controller.getInstance().isInitialized()) {
                    Controller.getInstance().init(context, AdConfig.getInstance().getDisplayAppId(), false);
                }

                // Drops whatever listener the previous load installed, which may belong to another
                // adapter, before this one takes over.
                Controller.getInstance().removeEventListener();

                // events for other unit ids are forwarded to the adapter registered for them
                Controller.getInstance().setEventListener(new EventListener() {
                    @Override
                    public void onAdReady(String id) {
                        super.onAdReady(id);
                        // adUnitId is read when the event arrives, not captured from unitId, and a
                        // null adUnitId sends every event down the AdRouter branch.
                        if (adUnitId != null && adUnitId.equals(id)) {
                            Log.v(LOG_TAG, "onAdReady = " + id);
                            reportLoaded(id);
                        } else {
                            // When find yields null or something that is not an AdStrategy, the
                            // event is dropped with no report and no log.
                            Object item = AdRouter.getInstance().find(id);
                            if (item != null && item instanceof AdStrategy) {
                                AdStrategy strategy = (AdStrategy) item;
                                strategy.reportLoaded(id);
                                Log.v(LOG_TAG, "onAdReady = " + id);
                            }
                        }
                    }

                    @Override
                    public void onNoAds(String id) {
                        super.onNoAds(id);
                        if (adUnitId != null && adUnitId.equals(id)) {
                            Log.v(LOG_TAG, "onNoAds = " + id);
                            reportLoadFailed(id);
                        } else {
                            Object item = AdRouter.getInstance().find(id);
                            if (item != null && item instanceof AdStrategy) {
                                AdStrategy strategy = (AdStrategy) item;
                                strategy.reportLoadFailed(id);
                                Log.v(LOG_TAG, "onNoAds = " + id);
                            }
                        }
                    }

                    @Override
                    public void onAdShown(String id) {
                        // shown events are ignored once shown, closed or destroyed
                        if(state == STATE_SHOWN
                                || state == STATE_CLOSED
                                || state == STATE_DESTROYED){
                            return;
                        }
                        // The state test above reads this banner's own state even for events about
                        // another unit id, so forwarded impressions are also dropped while this
                        // banner is shown, closed or destroyed.
                        super.onAdShown(id);
                        if (adUnitId!=null&&adUnitId.equals(id)) {
                            Log.v(LOG_TAG,"onAdShown = "+id);
                            reportImpression();
                        } else {
                            Object item = AdRouter.getInstance().find(id);
                            if (item != null && item instanceof AdStrategy) {
                                AdStrategy adStrategy = (AdStrategy) item;
                                adStrategy.reportImpression();
                            }
                        }
                    }

                    @Override
                    public void onAdClick(String id) {
                        super.onAdClick(id);
                        if (adUnitId!=null&&adUnitId.equals(id)) {
                            Log.v(LOG_TAG,"onAdClick = "+id);
                            reportClick();
                        } else {
                            Object item = AdRouter.getInstance().find(id);
                            if (item != null && item instanceof AdStrategy) {
                                AdStrategy adStrategy = (AdStrategy) item;
                                adStrategy.reportClick();
                            }
                        }
                    }
                });

                Log.v(LOG_TAG, "onRequest = " + adUnitId);
                // Registration comes before loadAd so that, if a later load by another adapter
                // replaces the listener, events for this unit can still be routed here through
                // AdRouter.
                AdRouter.getInstance().register(adUnitId, BannerAdapter.this);
                Controller.getInstance().loadAd(adUnitId);
            }
        });
        // Reported on the caller's thread, possibly before the background task has reached loadAd.
        reportRequest(unitId,AdBean.DSP);
    }

    @Override
    public String getAdTag() {
        // Also prefixes the switch failure message, giving "disp_ban no switch".
        return "disp_ban";
    }

    @Override
    public void destroy() {
        super.destroy();
    }

}
