/* Stand-in for the ad SDK's internal ad surface data (the SDK is an outside service, not served here). */
package com.sdk.facebook.ads.internal.adapters.data;

/**
 * Where an ad is shown.
 */
public final class AdSurface {

    private AdSurface() {
    }

    /** The kind of content around the ad; an app context gets the app-store subtitle icon. */
    public enum AdSurfaceKind {
        CONTEXTUAL_APP
    }
}
