/* Stand-in for the MoPub ad SDK, 4.x/5.x API (an outside ad service, not served here): loads are
 * answered on the main looper and fill unless stubs/standin/ad_units.properties lists the unit
 * (mopub.no_fill); interstitials show as a real Dialog, banners as a small view, native ads carry
 * texts and an image (ad_image.png beside this file). */
package com.mopub.nativeads;

import android.content.Context;

import java.net.URL;

import standin.StandInAds;

/**
 * Requests native ads of one unit; an ad loads only when a registered renderer supports it.
 */
public class MoPubNative {

    /**
     * Answer of a request.
     */
    public interface MoPubNativeNetworkListener {

        void onNativeLoad(NativeAd nativeAd);

        void onNativeFail(NativeErrorCode errorCode);
    }

    private final String adUnitId;
    private MoPubNativeNetworkListener listener;
    private MoPubAdRenderer renderer;

    public MoPubNative(Context context, String adUnitId, MoPubNativeNetworkListener listener) {
        StandInAds.track(context);
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    /**
     * Keeps only the last renderer, while MoPub keeps every registered renderer and picks one that
     * supports the ad.
     */
    public void registerAdRenderer(MoPubAdRenderer renderer) {
        this.renderer = renderer;
    }

    public void makeRequest() {
        StandInAds.answer(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (!StandInAds.fills("mopub", adUnitId)) {
                    listener.onNativeFail(NativeErrorCode.NETWORK_NO_FILL);
                    return;
                }
                URL image = MoPubNative.class.getResource("ad_image.png");
                String url = image == null ? "" : image.toString();
                StaticNativeAd ad = new StaticNativeAd("MoPub ad " + adUnitId, "Sponsored content", url, url,
                        "Install", 4.0);
                if (renderer == null || !renderer.supports(ad)) {
                    listener.onNativeFail(NativeErrorCode.NATIVE_RENDERER_CONFIGURATION_ERROR);
                    return;
                }
                listener.onNativeLoad(new NativeAd(ad));
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
