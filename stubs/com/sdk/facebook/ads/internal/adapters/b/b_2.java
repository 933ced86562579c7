/* Stand-in for the ad SDK's internal ad info (the SDK is an outside service, not served here). */
package com.sdk.facebook.ads.internal.adapters.b;

/**
 * The ad's client token, sent with its click reports.
 */
public class b_2 {

    private final String clientToken;

    public b_2(String clientToken) {
        this.clientToken = clientToken;
    }

    public String a() {
        return clientToken;
    }
}
