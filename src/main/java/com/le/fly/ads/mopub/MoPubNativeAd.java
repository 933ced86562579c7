/*
 * Requests a MoPub native ad and exposes its static fields (title, text, images, call to action,
 * star rating) through the NativeAdContent getters. load creates an AdHolder that collects the
 * MoPubNative request, the returned NativeAd and its StaticNativeAd, so all MoPub objects of one
 * request are released together. Only StaticNativeAd results are accepted; anything else is
 * destroyed and reported as a failure. Each getter reads through the AdHolder in adObject and
 * returns null when adObject holds no AdHolder.
 */
package com.le.fly.ads.mopub;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import adlib.core.base.NativeAdContent;
import app.notification.AdStrategy;

import adlib.core.common.bean.AdBean;

import com.le.fly.ads.config.AdConfig;

import com.mopub.nativeads.BaseNativeAd;
import com.mopub.nativeads.MoPubAdRenderer;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.StaticNativeAd;

/**
 * Native ad that accepts only StaticNativeAd content; fields are read through the AdHolder stored
 * as adObject.
 */
public class MoPubNativeAd extends AdStrategy implements NativeAdContent {

    private static final String TAG = MoPubNativeAd.class.getName();

    private Context context;
    /**
     * Caller-supplied renderer; when null, load registers a built-in one that accepts only
     * StaticNativeAd and draws nothing.
     */
    private MoPubAdRenderer<StaticNativeAd> renderer;

    public MoPubNativeAd(Context context) {
        this(context, null);
    }

    public MoPubNativeAd(Context context, MoPubAdRenderer<StaticNativeAd> renderer) {
        super(AdConfig.isTestMode());
        // Keeps the application context rather than the one passed in, so a passed Activity is not
        // held by the ad.
        this.context = context.getApplicationContext();
        this.renderer = renderer;
    }

    @Override
    public String getAdTag() {
        return "mop_sdk";
    }

    @Override
    public void load(String unitId) {
        super.load(unitId);

        if(!isSwitchOn()){
            reportLoadFailed(getAdTag() + " no switch");
        } else if(TextUtils.isEmpty(unitId)){
            reportLoadFailed("unit id is null");
        } else {
            // Final so both listener callbacks can release the request's MoPub objects through the
            // same holder.
            final AdHolder holder = new AdHolder();
            MoPubNative mpn = new MoPubNative(context, unitId, new MoPubNative.MoPubNativeNetworkListener() {
                @Override
                public void onNativeLoad(NativeAd nativeAd) {
                    BaseNativeAd base = nativeAd.getBaseNativeAd();
                    if(base instanceof StaticNativeAd) {
                        // The event listener turns MoPub's impression and click events into the
                        // strategy's reports.
                        nativeAd.setMoPubNativeEventListener(new NativeAd.MoPubNativeEventListener() {
                            @Override
                            public void onImpression(View view) {
                                reportImpression();
                            }

                            @Override
                            public void onClick(View view) {
                                reportClick();
                            }
                        });
                        // Without an adListener the ad is destroyed and onLoaded is not called.
                        holder.setNativeAd(nativeAd);
                        if(adListener != null) {
                            holder.setStaticAd((StaticNativeAd) base);
                            reportLoaded(holder);
                        } else {
                            holder.destroy();
                        }
                    } else {
                        // The non-static ad is stored only so holder.destroy frees it along with
                        // the MoPubNative.
                        holder.setNativeAd(nativeAd);
                        holder.destroy();
                        reportLoadFailed("load success, but not StaticNativeAd");
                    }
                }

                @Override
                public void onNativeFail(NativeErrorCode errorCode) {
                    // Only the MoPubNative set below is held at this point, so that is what gets
                    // released.
                    holder.destroy();
                    reportLoadFailed(errorCode.toString());
                }
            });

            if(renderer != null) {
                mpn.registerAdRenderer(renderer);
            } else {
                // Its supports check accepts only StaticNativeAd; createAdView returns null and
                // renderStatic is empty, so the host's own view is bound through registerView
                // instead.
                mpn.registerAdRenderer(new MoPubAdRenderer(){
                    @Override
                    public boolean supports(@NonNull BaseNativeAd nativeAd) {
                        return nativeAd instanceof StaticNativeAd;
                    }

                    @NonNull
                    @Override
                    public View createAdView(@NonNull Context context, @Nullable ViewGroup parent) {
                        return null;
                    }

                    @Override
                    public void renderAdView(@NonNull View view, @NonNull BaseNativeAd staticNativeAd) {
                        renderStatic(view, (StaticNativeAd) staticNativeAd);
                    }

                    public void renderStatic(@NonNull View view, @NonNull StaticNativeAd staticNativeAd) {}
                });
            }

            // Stored before makeRequest so a callback's holder.destroy can release this
            // MoPubNative.
            holder.setMopubNative(mpn);
            mpn.makeRequest();

            reportRequest(unitId, AdBean.MOPUB);
        }
    }

    @Override
    public void destroy() {
        // AdHolder.destroy frees the native, static and request objects and nulls them, so a
        // second call finds nothing to free.
        if(adObject != null && adObject instanceof AdHolder) {
            ((AdHolder)adObject).destroy();
        }
        super.destroy();
    }

    @Nullable
    public String getMainImageUrl() {
        return adObject != null && adObject instanceof AdHolder ? ((AdHolder)adObject).getMainImageUrl() : null;
    }

    @Override
    @Nullable
    public String getIconUrl() {
        return adObject != null && adObject instanceof AdHolder ? ((AdHolder)adObject).getIconImageUrl() : null;
    }

    @Override
    public void registerView(View view) {
        super.registerView(view);
        // prepare hands the view to the NativeAd; it is skipped for a null view or when no
        // AdHolder is held, but the impression is reported either way.
        if(view != null && adObject != null && adObject instanceof AdHolder) {
            ((AdHolder)adObject).prepare(view);
        }
        reportImpression();
    }

    @Override
    public void unregisterView() {
        super.unregisterView();
        reportClose();
    }

    @Override
    public float getRating() {
        // Stays 0.0f when no AdHolder is held or the static ad returns a null rating; an AdHolder
        // with no staticAd yields 0.0 through getStarRating.
        float floatRating = 0.0f;
        if(adObject != null && adObject instanceof AdHolder) {
            AdHolder adHolder = (AdHolder) adObject;
            if (adHolder.getStarRating() != null) {
                floatRating = adHolder.getStarRating().floatValue();
            }
        }
        return floatRating;
    }

    @Override
    @Nullable
    public String getCallToAction() {
        return adObject != null && adObject instanceof AdHolder ? ((AdHolder)adObject).getCallToAction() : null;
    }

    @Override
    @Nullable
    public String getDescription() {
        return adObject != null && adObject instanceof AdHolder ? ((AdHolder)adObject).getText() : null;
    }

    @Override
    @Nullable
    public String getTitle() {
        return adObject != null && adObject instanceof AdHolder ? ((AdHolder)adObject).getTitle() : null;
    }

    /**
     * Inner, non-static class, so each holder belongs to one MoPubNativeAd; its fields stay null
     * until the matching setter runs during load.
     */
    public class AdHolder {
        public MoPubNative mopubNative;
        public NativeAd nativeAd;
        public StaticNativeAd staticAd;

        public void setMopubNative(MoPubNative value) {
            mopubNative = value;
        }

        public void setNativeAd(NativeAd value) {
            nativeAd = value;
        }

        public void setStaticAd(StaticNativeAd value) {
            staticAd = value;
        }

        /**
         * Listeners are cleared before each destroy call, and the renderer registration is cleared
         * on the MoPubNative before it is destroyed.
         */
        public void destroy() {
            if(nativeAd != null) {
                nativeAd.setMoPubNativeEventListener(null);
                nativeAd.destroy();
            }
            if(staticAd != null) {
                staticAd.setNativeEventListener(null);
                staticAd.destroy();
            }
            if(mopubNative != null) {
                mopubNative.registerAdRenderer(null);
                mopubNative.destroy();
            }
            // Nulling all three makes repeated destroy calls harmless.
            nativeAd = null;
            mopubNative = null;
            staticAd = null;
        }

        @Nullable
        public final String getTitle() {
            // Like the other getters here, returns an empty string rather than null while staticAd
            // is unset; the outer getters give null only when adObject holds no AdHolder.
            return staticAd == null ? "" : staticAd.getTitle();
        }

        @Nullable
        public final String getText() {
            return staticAd == null ? "" : staticAd.getText();
        }

        @Nullable
        public final String getMainImageUrl() {
            return staticAd == null ? "" : staticAd.getMainImageUrl();
        }

        @Nullable
        public final String getIconImageUrl() {
            return staticAd == null ? "" : staticAd.getIconImageUrl();
        }

        @Nullable
        public final String getCallToAction() {
            return staticAd == null ? "" : staticAd.getCallToAction();
        }

        @Nullable
        public final Double getStarRating() {
            return staticAd == null ? Double.valueOf(0.0) : staticAd.getStarRating();
        }

        public void prepare(View view) {
            // Does nothing until onNativeLoad has stored a NativeAd.
            if(nativeAd != null) {
                nativeAd.prepare(view);
            }
        }
    }

}
