/* Stand-in for the ad SDK's internal native ad status (the SDK is an outside service, not served here). */
package com.sdk.facebook.ads.internal.adapters;

/**
 * Status values of a native ad.
 */
public final class NativeAdStatus {

    private NativeAdStatus() {
    }

    /** Whether a reporting flow view fits the ad's layout. */
    public enum AdAvailability {
        NO_NATIVE_AD_LAYOUT, AVAILABLE, TOO_SMALL
    }
}
