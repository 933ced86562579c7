/*
 * Loads and shows rewarded video ads through the display SDK's Controller singleton and turns its
 * callbacks into AdStrategy reports. load checks the switch and unit id. On a background thread it
 * then initialises the Controller when needed, replaces the shared event listener, registers this
 * adapter in AdRouter and calls loadAd, and reportRequest follows on the calling thread. The
 * listener reports events for this adapter's unit directly and forwards events for other ids to
 * their AdRouter entry, removing that entry after a forwarded close. show is a separate background
 * step that plays the unit held as a String in adObject once the Controller reports it ready.
 */
package com.le.fly.ads.display;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import adlib.core.common.bean.AdBean;
import app.notification.AdStrategy;
import app.ads.core.RewardInfo;
import adlib.core.base.ShowableAd;
import adlib.core.base.ThreadUtils;
import com.le.fly.ads.config.AdConfig;
import io.display.sdk.Controller;
import io.display.sdk.EventListener;

import org.json.JSONObject;

public class RewardedVideoAdapter extends AdStrategy implements ShowableAd {

    /**
     * Used to initialise the Controller and as the Context passed to showAd.
     */
    private Context context;

    private static String LOG_TAG = "io.display.sdk=====================";

    public RewardedVideoAdapter(Context context) {
        super(false);
        this.context = context;
    }

    @Override
    public void load(String unitId) {

        // Both guard failures below return before scheduling, so no request is reported and
        // AdRouter is untouched.
        super.load(unitId);

        if (!isSwitchOn()) {
            reportLoadFailed(getAdTag() + " no switch");
            return;
        }

        if (TextUtils.isEmpty(unitId)) {
            reportLoadFailed("unit id is null");
            return;
        }

        // Runs in the background. load returns before the request is made, and results arrive
        // later through the listener.
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {

                // Skipped when the shared Controller is already initialised, for example by an
                // earlier load from a sibling adapter.
                if (!Controller.getInstance().isInitialized()) {
                    Controller.getInstance().init(context, AdConfig.getInstance().getDisplayAppId(), false);
                }

                // The Controller keeps one event listener, so this also detaches any listener
                // another adapter installed; that adapter then hears its events only through
                // AdRouter.
                Controller.getInstance().removeEventListener();

                // events for other unit ids are forwarded to the adapter registered for them
                Controller.getInstance().setEventListener(new EventListener() {
                    @Override
                    public void onAdReady(String id) {
                        super.onAdReady(id);
                        // adUnitId is read when the event arrives; a null adUnitId routes every
                        // event through AdRouter.
                        if (adUnitId != null && adUnitId.equals(id)) {
                            Log.v(LOG_TAG,"onAdReady = "+id);
                            reportLoaded(id);
                        } else {
                            // An id with no AdStrategy in AdRouter is dropped without a report.
                            Object item = AdRouter.getInstance().find(id);
                            if (item != null && item instanceof AdStrategy) {
                                AdStrategy strategy = (AdStrategy) item;
                                strategy.reportLoaded(id);
                                Log.v(LOG_TAG,"onAdReady = "+id);
                            }
                        }
                    }

                    @Override
                    public void onNoAds(String id) {
                        super.onNoAds(id);
                        if (adUnitId != null && adUnitId.equals(id)) {
                            Log.v(LOG_TAG,"onNoAds = "+id);
                            reportLoadFailed(id);
                        } else {
                            Object item = AdRouter.getInstance().find(id);
                            if (item != null && item instanceof AdStrategy) {
                                AdStrategy strategy = (AdStrategy) item;
                                strategy.reportLoadFailed(id);
                                Log.v(LOG_TAG,"onNoAds = "+id);
                            }
                        }
                    }

                    @Override
                    public void onAdShown(String id) {
                        // No state check guards impressions here, so every shown event produces a
                        // report.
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
                        // A close for this adapter's own id reports but keeps its AdRouter entry.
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

                    @Override
                    public void onRewardedVideoCompleted(String id, RewardInfo.Reward reward) {
                        super.onRewardedVideoCompleted(id, reward);
                        // Completion is only logged, and only for this adapter's own id. This
                        // override reports nothing to AdStrategy, and a forwarded adapter never
                        // hears of it. reward may be null, which the log line allows for.
                        if (adUnitId != null && adUnitId.equals(id)) {
                            Log.v(LOG_TAG,"onRewardedVideoCompleted = "+id+"   "+"reward = "+(reward==null?null:reward.getType())+"  "+(reward==null?null:reward.getAmount()));
                        }
                    }

                });

                Log.v(LOG_TAG, "onRequest = " + adUnitId);
                // Registered before loadAd so this unit's events can still be routed here after
                // another load replaces the listener.
                AdRouter.getInstance().register(adUnitId, RewardedVideoAdapter.this);

                Controller.getInstance().loadAd(adUnitId);
            }
        });

        // Runs on the caller's thread, possibly before the background task has called loadAd.
        reportRequest(unitId,AdBean.DSP);
    }

    @Override
    public String getAdTag() {
        // Also prefixes the switch failure message, giving "disp_rvideo no switch".
        return "disp_rvideo";
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public void show() {
        // Returns at once; nothing plays, and no failure is reported, when adObject is not a
        // String or the unit is not ready.
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                if (adObject != null && adObject instanceof String) {
                    // This local shadows the adUnitId field, so the id shown is the one held in
                    // adObject.
                    String adUnitId = (String)adObject;
                    if (Controller.getInstance().isAdReady(adUnitId)) {
                        // An empty JSONObject is passed as the third argument of showAd.
                        JSONObject object = new JSONObject();
                        Controller.getInstance().showAd(context, adUnitId,object);
                    }
                }
            }
        });
    }
}
