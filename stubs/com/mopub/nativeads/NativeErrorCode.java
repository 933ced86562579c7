/* Stand-in for the MoPub ad SDK, 4.x/5.x API (an outside ad service, not served here): loads are
 * answered on the main looper and fill unless stubs/standin/ad_units.properties lists the unit
 * (mopub.no_fill); interstitials show as a real Dialog, banners as a small view, native ads carry
 * texts and an image (ad_image.png beside this file). */
package com.mopub.nativeads;

/**
 * Why a native ad did not load.
 */
public enum NativeErrorCode {
    NETWORK_NO_FILL("No ads found."),
    NATIVE_RENDERER_CONFIGURATION_ERROR("No registered renderer supports the ad.");

    private final String message;

    NativeErrorCode(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
