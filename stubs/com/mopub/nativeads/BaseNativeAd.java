/* Stand-in for the MoPub ad SDK, 4.x/5.x API (an outside ad service, not served here): loads are
 * answered on the main looper and fill unless stubs/standin/ad_units.properties lists the unit
 * (mopub.no_fill); interstitials show as a real Dialog, banners as a small view, native ads carry
 * texts and an image (ad_image.png beside this file). */
package com.mopub.nativeads;

/**
 * The content of a native ad, of one of several kinds.
 */
public abstract class BaseNativeAd {

    /**
     * Impressions and clicks the content itself notices.
     */
    public interface NativeEventListener {

        void onAdImpressed();

        void onAdClicked();
    }

    protected NativeEventListener nativeEventListener;

    public void setNativeEventListener(NativeEventListener listener) {
        this.nativeEventListener = listener;
    }

    public abstract void destroy();
}
