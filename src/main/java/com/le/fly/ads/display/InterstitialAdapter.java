/*
 * Loads and shows full-screen interstitial ads through the display SDK's Controller singleton and
 * reports its callbacks through AdStrategy. load validates the switch and the unit id. In the
 * background it then initialises the Controller when needed, swaps in a new event listener,
 * registers this adapter in AdRouter and calls loadAd. The shared listener reports events for this
 * adapter's id directly and routes other ids through AdRouter, removing a forwarded id from
 * AdRouter once its close is handled. show is a separate background step that displays the unit
 * only when adObject holds its id as a String and the Controller says it is ready.
 */
package com.le.fly.ads.display;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import adlib.core.common.bean.AdBean;
import app.notification.AdStrategy;
import adlib.core.base.ShowableAd;
import adlib.core.base.ThreadUtils;
import com.le.fly.ads.config.AdConfig;
import io.display.sdk.Controller;
import io.display.sdk.EventListener;

public class InterstitialAdapter extends AdStrategy implements ShowableAd {

    /**
     * Used both to initialise the Controller and as the Context passed to showAd.
     */
    private Context context;

    private static String LOG_TAG = "io.display.sdk=====================";

    public InterstitialAdapter(Context context) {
        super(false);
        this.context = context;
    }

    @Override
    public void load(String unitId) {

        // Both guard failures return before scheduling, so neither the SDK nor AdRouter is touched
        // and no request is reported.
        super.load(unitId);

        if (!isSwitchOn()) {
            reportLoadFailed(getAdTag() + " no switch");
            return;
        }

        if (TextUtils.isEmpty(unitId)) {
            reportLoadFailed("unit id is null");
            return;
        }

        // Runs in the background. load returns before the request is issued, so ready or no-fill
        // results arrive later through the listener.
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {

                // Init is skipped when another load, from this or any sibling adapter, already
                // initialised the shared Controller.
                if (!Controller.getInstance().isInitialized()) {
                    Controller.getInstance().init(context, AdConfig.getInstance().getDisplayAppId(), false);
                }

                // The Controller keeps a single event listener, so this removal also detaches one
                // another adapter installed; that adapter's events then reach it only through
                // AdRouter.
                Controller.getInstance().removeEventListener();

                // events for other unit ids are forwarded to the adapter registered for them
                Controller.getInstance().setEventListener(new EventListener() {
                    @Override
                    public void onAdReady(String id) {
                        super.onAdReady(id);
                        // Compares against adUnitId at event time; a null adUnitId routes every
                        // event through AdRouter.
                        if (adUnitId != null && adUnitId.equals(id)) {
                            Log.v(LOG_TAG,"onAdReady = ins "+id);
                            reportLoaded(id);
                        } else {
                            // An id with no AdStrategy in AdRouter is dropped without a report.
                            Object item = AdRouter.getInstance().find(id);
                            if (item != null && item instanceof AdStrategy) {
                                AdStrategy strategy = (AdStrategy) item;
                                strategy.reportLoaded(id);
                                Log.v(LOG_TAG,"onAdReady = ins"+id);
                            }
                        }
                    }

                    @Override
                    public void onNoAds(String id) {
                        super.onNoAds(id);
                        if (adUnitId != null && adUnitId.equals(id)) {
                            Log.v(LOG_TAG,"onNoAds ins = "+id);
                            reportLoadFailed(id);
                        } else {
                            Object item = AdRouter.getInstance().find(id);
                            if (item != null && item instanceof AdStrategy) {
                                AdStrategy strategy = (AdStrategy) item;
                                strategy.reportLoadFailed(id);
                                Log.v(LOG_TAG,"onNoAds ins = "+id);
                            }
                        }
                    }

                    @Override
                    public void onAdShown(String id) {
                        // Unlike the banner listener, impressions here have no state check, so
                        // each shown event produces a report.
                        super.onAdShown(id);
                        if (adUnitId != null && adUnitId.equals(id)) {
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
                        if (adUnitId != null && adUnitId.equals(id)) {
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

                    @Override
                    public void onAdClose(String id) {
                        super.onAdClose(id);
                        // A close for this adapter's own id reports but leaves its AdRouter entry
                        // in place.
                        if (adUnitId != null && adUnitId.equals(id)) {
                            Log.v(LOG_TAG,"onAdClose = "+id);
                            reportClose();
                        } else {
                            // A close for another id goes to its adapter, which then leaves
                            // AdRouter.
                            Object item = AdRouter.getInstance().find(id);
                            if (item != null && item instanceof AdStrategy) {
                                ((AdStrategy) item).reportClose();
                            }
                            // remove runs even when find gave nothing usable, so an unknown id is
                            // still cleared.
                            AdRouter.getInstance().remove(id);
                        }
                    }
                });

                Log.v(LOG_TAG, "onRequest = " + adUnitId);
                // Registered before loadAd so that events for this unit can still be routed here
                // after a later load replaces the listener.
                AdRouter.getInstance().register(adUnitId, InterstitialAdapter.this);
                Controller.getInstance().loadAd(adUnitId);
            }
        });

        // Runs on the caller's thread, possibly before the background task has called loadAd.
        reportRequest(unitId,AdBean.DSP);
    }

    @Override
    public String getAdTag() {
        // Also prefixes the switch failure message, giving "disp_ins no switch".
        return "disp_ins";
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public void show() {
        // Returns at once; nothing is shown, and no failure is reported, when adObject is not a
        // String or the Controller does not report that unit ready.
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                if (adObject != null && adObject instanceof String) {
                    // This local shadows the adUnitId field, so the id shown is the one held in
                    // adObject.
                    String adUnitId = (String)adObject;
                    if (Controller.getInstance().isAdReady(adUnitId)) {
                        Controller.getInstance().resetShowing();
                        Controller.getInstance().showAd(context, adUnitId);
                    }
                }
            }
        });
    }
}
