/*
 * Loads native ads through the display SDK's Controller singleton and exposes the loaded
 * DisplayIoAd as NativeAdContent. load checks the switch and unit id. In the background it then
 * initialises the Controller if needed, sets a native listener keyed by this unit id, replaces the
 * shared event listener, registers this adapter in AdRouter and calls loadNativeAd. The native
 * listener reports the DisplayIoAd object itself as the loaded result. The shared listener reports
 * only a no-fill for this unit and forwards other ids' events through AdRouter. Impressions and
 * clicks for this unit come from notifyShown and notifyClick, the latter wired to a view by
 * registerView.
 */
package com.le.fly.ads.display;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import adlib.core.common.bean.AdBean;
import app.notification.AdStrategy;
import app.notification.DisplayIoAd;
import adlib.core.base.NativeAdContent;
import adlib.core.base.ThreadUtils;
import com.le.fly.ads.config.AdConfig;

import io.display.sdk.Controller;
import io.display.sdk.EventListener;
import io.display.sdk.NativeAdListener;

/**
 * Native adapter. The NativeAdContent getters read from a DisplayIoAd held in adObject and return
 * null, or 0 for rating, until one is there.
 */
public class NativeAdapter extends AdStrategy implements NativeAdContent {


    /**
     * Needed for Controller init and for handleClick when the ad view is tapped.
     */
    private Context context;

    private static String LOG_TAG = "io.display.sdk=====================";

    public NativeAdapter(Context context) {
        super(false);
        this.context = context;
    }

    @Override
    public void load(String unitId) {

        // The guard failures below return before anything is scheduled, so no request is reported
        // and nothing is registered in AdRouter.
        super.load(unitId);

        if (!isSwitchOn()) {
            reportLoadFailed(getAdTag() + " no switch");
            return;
        }

        if (TextUtils.isEmpty(unitId)) {
            reportLoadFailed("unit id is null");
            return;
        }

        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {

                // Skipped when the shared Controller was already initialised, for example by an
                // earlier load from a sibling adapter.
                if (!Controller.getInstance().isInitialized()) {
                    Controller.getInstance().init(context, AdConfig.getInstance().getDisplayAppId(), false);
                }

                // Clears the event listener a previous load installed, possibly another adapter's;
                // the per-unit native listener is set separately just below.
                Controller.getInstance().removeEventListener();

                // reportLoaded receives the DisplayIoAd itself rather than an id, which is the
                // type the content getters below expect to find in adObject.
                Controller.getInstance().setNativeAdListener(adUnitId, new NativeAdListener() {
                    @Override
                    public void onNativeAdReady(DisplayIoAd adItem) {
                        Log.v(LOG_TAG,"onNativeAdReady = "+adItem.getAdId());
                        reportLoaded(adItem);
                    }

                });

                // events for other unit ids are forwarded to the adapter registered for them
                Controller.getInstance().setEventListener(new EventListener() {
                    @Override
                    public void onNoAds(String id) {
                        super.onNoAds(id);
                        // No-fill is the only event this listener reports for the native unit
                        // itself; readiness for it arrives through the native listener instead.
                        if (adUnitId != null && adUnitId.equals(id)) {
                            Log.v(LOG_TAG,"onNoAds = native "+id);
                            reportLoadFailed(id);
                        } else {
                            Object item = AdRouter.getInstance().find(id);
                            if (item != null && item instanceof AdStrategy) {
                                AdStrategy strategy = (AdStrategy) item;
                                strategy.reportLoadFailed(id);
                                Log.v(LOG_TAG,"onNoAds  = native "+id);
                            }
                        }
                    }

                    @Override
                    public void onAdReady(String id) {
                        super.onAdReady(id);
                        // Ready, shown, click and close events for this adapter's own id are
                        // ignored here. With a null adUnitId nothing is forwarded at all, unlike
                        // the no-fill handler, which then forwards every id.
                        if (adUnitId != null && !adUnitId.equals(id)) {
                            Object item = AdRouter.getInstance().find(id);
                            // An id with no AdStrategy registered in AdRouter is dropped without a
                            // report.
                            if (item != null && item instanceof AdStrategy) {
                                AdStrategy strategy = (AdStrategy) item;
                                strategy.reportLoaded(id);
                                Log.v(LOG_TAG,"onAdReady  = native "+id);
                            }
                        }
                    }

                    @Override
                    public void onAdShown(String id) {
                        super.onAdShown(id);
                        if (adUnitId != null && !adUnitId.equals(id)) {
                            Object item = AdRouter.getInstance().find(id);
                            if (item != null && item instanceof AdStrategy) {
                                AdStrategy strategy = (AdStrategy) item;
                                strategy.reportImpression();
                                Log.v(LOG_TAG,"onAdReady  = native "+id);
                            }
                        }
                    }

                    @Override
                    public void onAdClick(String id) {
                        super.onAdClick(id);
                        if (adUnitId != null && !adUnitId.equals(id)) {
                            Object item = AdRouter.getInstance().find(id);
                            if (item != null && item instanceof AdStrategy) {
                                AdStrategy strategy = (AdStrategy) item;
                                strategy.reportClick();
                                Log.v(LOG_TAG,"onAdReady  = native "+id);
                            }
                        }
                    }

                    @Override
                    public void onAdClose(String id) {
                        super.onAdClose(id);
                        // A close for another id goes to its adapter, which then leaves AdRouter.
                        if (adUnitId != null && !adUnitId.equals(id)) {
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
                // Registered before loadNativeAd so that this unit's events can still be routed
                // here after another adapter's load replaces the shared listener.
                AdRouter.getInstance().register(adUnitId, NativeAdapter.this);

                Controller.getInstance().loadNativeAd(adUnitId);
            }
        });
        // Runs on the caller's thread, possibly before the background task has called
        // loadNativeAd.
        reportRequest(unitId,AdBean.DSP);
    }

    @Override
    public String getAdTag() {
        // Also prefixes the switch failure message, giving "disp_sdk no switch".
        return "disp_sdk";
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    /**
     * Tells the SDK about the impression through trackImpression when a DisplayIoAd is held, then
     * reports the impression to AdStrategy in every case, even with no ad loaded.
     */
    public void notifyShown(){
        if (adObject != null && adObject instanceof DisplayIoAd) {
            DisplayIoAd item = (DisplayIoAd)adObject;
            item.trackImpression();
        }
        reportImpression();
        Log.v(LOG_TAG,"onAdShown = "+adUnitId);
    }

    /**
     * Lets the SDK handle the click with the stored context, then reports the click; like
     * notifyShown, the report happens even when no DisplayIoAd is held.
     */
    public void notifyClick(){
        if (adObject != null && adObject instanceof DisplayIoAd) {
            DisplayIoAd item = (DisplayIoAd)adObject;
            item.handleClick(context);
        }
        reportClick();
        Log.v(LOG_TAG,"onAdClick = "+adUnitId);
    }

    @Override
    @Nullable
    public String getTitle() {
        return adObject != null && adObject instanceof DisplayIoAd ? ((DisplayIoAd) adObject).getTitle()
                : null;
    }

    @Override
    @Nullable
    public String getDescription() {
        return adObject != null && adObject instanceof DisplayIoAd ? ((DisplayIoAd) adObject).getDescription(100)
                : null;
    }

    @Override
    public float getRating() {
        // Any exception from the SDK's getRating is printed and turned into 0, the same value
        // returned when no ad is loaded.
        try {
            return adObject != null && adObject instanceof DisplayIoAd ? (float) ((DisplayIoAd) adObject).getRating()
                    : 0f;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Nullable
    @Override
    public String getCallToAction() {
        return adObject != null && adObject instanceof DisplayIoAd ? ((DisplayIoAd) adObject).getCallToAction()
                : null;
    }

    @Override
    @Nullable
    public String getIconUrl() {
        return adObject != null && adObject instanceof DisplayIoAd ? ((DisplayIoAd) adObject).getIconUrl()
                : null;
    }


    @Nullable
    public String getAdId() {
        // Not one of the overrides; gives the SDK's ad id, or null before an ad is loaded.
        return adObject != null && adObject instanceof DisplayIoAd ? ((DisplayIoAd) adObject).getAdId()
                : null;
    }

    /**
     * type is passed straight to the SDK; null comes back when no DisplayIoAd is held.
     */
    public Bitmap getBitmap(int type) {
        return adObject != null && adObject instanceof DisplayIoAd ? ((DisplayIoAd) adObject).getBitmap(type)
                : null;
    }

    @Override
    public void registerView(View view) {
        super.registerView(view);
        // The click handler is attached only if an ad is already held when registerView runs, so
        // calling it before the load completes leaves the view without one. Impressions are not
        // tracked here and still need notifyShown.
        if(adObject!= null && adObject instanceof DisplayIoAd) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    notifyClick();
                }
            });
        }
    }


}
