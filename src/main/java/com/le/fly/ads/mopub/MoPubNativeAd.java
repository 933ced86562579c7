package com.le.fly.ads.mopub;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import business.ads.core.NativeAdInfo;
import app.notification.AdStrategy;

import business.ads.app.bean.AdBean;

import com.le.fly.ads.config.AdConfig;

import com.mopub.nativeads.BaseNativeAd;
import com.mopub.nativeads.MoPubAdRenderer;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.StaticNativeAd;

/**
 * Native ad that accepts only StaticNativeAd content; fields are read through the AdHolder stored
 * as currentAd.
 */
public class MoPubNativeAd extends AdStrategy implements NativeAdInfo {

    private static final String TAG = MoPubNativeAd.class.getName();

    private Context context;
    private MoPubAdRenderer<StaticNativeAd> renderer;

    public MoPubNativeAd(Context context) {
        this(context, null);
    }

    public MoPubNativeAd(Context context, MoPubAdRenderer<StaticNativeAd> renderer) {
        super(AdConfig.isTestMode());
        // Only the application context is kept, so this object holds no reference to the caller's
        // Activity.
        this.context = context.getApplicationContext();
        this.renderer = renderer;
    }

    @Override
    public String getName() {
        return "mop_sdk";
    }

    @Override
    public void load(String unitId) {
        super.load(unitId);

        if(!isEnabled()){
            onLoadFailed(getName() + " no switch");
        } else if(TextUtils.isEmpty(unitId)){
            onLoadFailed("unit id is null");
        } else {
            // The holder exists before the request so both failure callbacks can destroy the
            // MoPubNative stored in it below.
            final AdHolder holder = new AdHolder();
            MoPubNative mpn = new MoPubNative(context, unitId, new MoPubNative.MoPubNativeNetworkListener() {
                @Override
                public void onNativeLoad(NativeAd nativeAd) {
                    BaseNativeAd base = nativeAd.getBaseNativeAd();
                    // Any other BaseNativeAd type is destroyed and reported as a load failure.
                    if(base instanceof StaticNativeAd) {
                        nativeAd.setMoPubNativeEventListener(new NativeAd.MoPubNativeEventListener() {
                            @Override
                            public void onImpression(View view) {
                                onAdShown();
                            }

                            @Override
                            public void onClick(View view) {
                                onAdClicked();
                            }
                        });
                        // Without an adListener the ad is not stored and onLoaded is not called.
                        if(adListener != null) {
                            holder.setNativeAd(nativeAd);
                            holder.setStaticAd((StaticNativeAd) base);
                            onLoaded(holder);
                        }
                    } else {
                        holder.destroy();
                        onLoadFailed("load success, but not StaticNativeAd");
                    }
                }

                @Override
                public void onNativeFail(NativeErrorCode errorCode) {
                    holder.destroy();
                    onLoadFailed(errorCode.toString());
                }
            });

            if(renderer != null) {
                mpn.registerAdRenderer(renderer);
            } else {
                // Used when no renderer is supplied; it accepts only StaticNativeAd.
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

            // Stored before makeRequest so the holder owns the MoPubNative even if a callback
            // arrives during the request.
            holder.setMopubNative(mpn);
            mpn.makeRequest();

            onRequest(unitId, AdBean.MOPUB);
        }
    }

    @Override
    public void destroy() {
        if(currentAd != null && currentAd instanceof AdHolder) {
            ((AdHolder)currentAd).destroy();
        }
        super.destroy();
    }

    @Override
    @Nullable
    public String getMainImageUrl() {
        // Returns null when no holder is loaded; a holder without static content returns ""
        // instead.
        return currentAd != null && currentAd instanceof AdHolder ? ((AdHolder)currentAd).getMainImageUrl() : null;
    }

    @Override
    @Nullable
    public String getIconImageUrl() {
        return currentAd != null && currentAd instanceof AdHolder ? ((AdHolder)currentAd).getIconImageUrl() : null;
    }

    @Override
    public void attachView(View view) {
        super.attachView(view);
        // prepare runs before onAdShown; it does nothing when the view is null or no holder is
        // loaded.
        if(view != null && currentAd != null && currentAd instanceof AdHolder) {
            ((AdHolder)currentAd).prepare(view);
        }
        onAdShown();
    }

    @Override
    public void hide() {
        super.hide();
        onAdClosed();
    }

    @Override
    public float getStarRating() {
        // Stays 0.0 when no holder is loaded or the rating is null.
        float floatRating = 0.0f;
        if(currentAd != null && currentAd instanceof AdHolder) {
            AdHolder adHolder = (AdHolder) currentAd;
            if (adHolder.getStarRating() != null) {
                floatRating = adHolder.getStarRating().floatValue();
            }
        }
        return floatRating;
    }

    @Override
    @Nullable
    public String getCallToAction() {
        return currentAd != null && currentAd instanceof AdHolder ? ((AdHolder)currentAd).getCallToAction() : null;
    }

    @Override
    @Nullable
    public String getText() {
        return currentAd != null && currentAd instanceof AdHolder ? ((AdHolder)currentAd).getText() : null;
    }

    @Override
    @Nullable
    public String getTitle() {
        return currentAd != null && currentAd instanceof AdHolder ? ((AdHolder)currentAd).getTitle() : null;
    }

    /**
     * Owns the MoPubNative request and the ad it returned; destroy releases all three.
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
         * Listeners are cleared before each destroy, and the fields are nulled afterwards, so a
         * second call does nothing.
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
            nativeAd = null;
            mopubNative = null;
            staticAd = null;
        }

        @Nullable
        public final String getTitle() {
            // A holder whose static ad is null returns "" here, or 0.0 for the rating.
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
            if(nativeAd != null) {
                nativeAd.prepare(view);
            }
        }
    }

}
