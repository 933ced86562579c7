/* Stand-in for the ad SDK's internal impression callback (the SDK is an outside service, not served here). */
package com.sdk.facebook.ads.internal.adapters;

/**
 * Told once when an ad's impression has been logged.
 */
public interface ImpressionListener {
    void onImpressionLogged();
}
