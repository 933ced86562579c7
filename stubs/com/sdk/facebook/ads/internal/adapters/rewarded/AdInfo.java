/* Stand-in for the ad SDK's internal ad info (the SDK is an outside service, not served here). */
package com.sdk.facebook.ads.internal.adapters.rewarded;

/**
 * The ad's client token, sent with its click reports.
 */
public class AdInfo {

    private final String clientToken;

    public AdInfo(String clientToken) {
        this.clientToken = clientToken;
    }

    public String getClientToken() {
        return clientToken;
    }
}
