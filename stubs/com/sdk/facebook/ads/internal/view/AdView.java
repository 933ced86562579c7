/* Stand-in for the ad SDK's internal ad view type (the SDK is an outside service, not served here):
 * the host's ad view implements it to hear when a reporting flow covers it. */
package com.sdk.facebook.ads.internal.view;

/**
 * An ad view that a reporting flow can cover.
 */
public interface AdView {

    /** A reporting flow started over this ad (e.g. pause its media). */
    void setReportingActive(boolean active);

    /** The reporting flow over this ad ended. */
    void setReportingInactive(boolean inactive);
}
