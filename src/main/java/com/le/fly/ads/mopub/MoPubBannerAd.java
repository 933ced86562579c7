/*
 * Wraps a MoPub banner view in the shared ad strategy. load checks the switch and the unit id,
 * builds a MoPubView and starts the request, and the listener turns MoPub callbacks into the
 * strategy's loaded, failed and click reports. Impression and close come from the host attaching
 * and detaching a view, not from MoPub. destroy detaches and frees whatever MoPubView is held as
 * adObject.
 */
package com.le.fly.ads.mopub;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import app.notification.AdStrategy;

import adlib.core.common.bean.AdBean;

import com.le.fly.ads.config.AdConfig;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

public class MoPubBannerAd extends AdStrategy {

    /**
     * Context used only to construct each new MoPubView in load.
     */
    private Context context;

    public MoPubBannerAd(Context context) {
        super(AdConfig.isTestMode());
        this.context = context;
    }

    @Override
    public void load(String unitId) {
        super.load(unitId);

        // Each failure path reports through reportLoadFailed and creates no view; the switch case
        // prefixes getAdTag, giving "mop_ban no switch".
        if(!isSwitchOn()){
            reportLoadFailed(getAdTag() + " no switch");
        } else if(TextUtils.isEmpty(unitId)) {
            reportLoadFailed("unit id is null");
        } else {
            MoPubView moPubAdView = new MoPubView(context);
            if (testMode) {
                moPubAdView.setTesting(true);
            }
            moPubAdView.setAdUnitId(unitId);
            moPubAdView.setBannerAdListener(new MoPubView.BannerAdListener() {
                @Override
                public void onBannerLoaded(MoPubView banner) {
                    // Load results are dropped, and the banner destroyed, once the ad has failed, been
                    // shown, closed or destroyed.
                    if(state != STATE_FAILED && state != STATE_SHOWN && state != STATE_CLOSED && state != STATE_DESTROYED) {
                        reportLoaded(banner);
                    } else {
                        banner.setBannerAdListener(null);
                        banner.destroy();
                    }
                }

                @Override
                public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
                    // A failure after the ad reached a terminal state is ignored, so no second
                    // failure is reported; otherwise the failed view is released before the
                    // failure report.
                    if(state != STATE_FAILED && state != STATE_SHOWN && state != STATE_CLOSED && state != STATE_DESTROYED) {
                        if (banner != null) {
                            banner.setBannerAdListener(null);
                            banner.destroy();
                        }
                        reportLoadFailed(errorCode.toString());
                    }
                }

                @Override
                public void onBannerClicked(MoPubView banner) {
                    reportClick();
                }

                @Override
                public void onBannerExpanded(MoPubView banner) {
                }

                @Override
                public void onBannerCollapsed(MoPubView banner) {
                }
            });
            moPubAdView.loadAd();

            reportRequest(unitId, AdBean.MOPUB);
        }
    }

    @Override
    public String getAdTag() {
        return "mop_ban";
    }

    @Override
    public void destroy() {
        if(adObject != null && adObject instanceof MoPubView) {
            MoPubView view = (MoPubView) adObject;
            ViewParent parent = view.getParent();
            // The view is removed from its parent first, so a destroyed banner is not left
            // attached to the layout.
            if(parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
            view.setBannerAdListener(null);
            view.destroy();
        }
        super.destroy();
    }

    @Override
    public void registerView(View view) {
        super.registerView(view);
        // Attaching the view counts as the impression here; none of the MoPub callbacks report
        // one.
        reportImpression();
    }

    @Override
    public void unregisterView() {
        super.unregisterView();
        // Detaching the view is reported as a close.
        reportClose();
    }
}
