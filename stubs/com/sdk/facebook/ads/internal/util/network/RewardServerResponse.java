/* Stand-in for the ad SDK's internal HTTP response (the SDK is an outside service, not served here). */
package com.sdk.facebook.ads.internal.util.network;

/**
 * The answer of a reward-server request.
 */
public class RewardServerResponse {

    private final int code;
    private final String body;

    public RewardServerResponse(int code, String body) {
        this.code = code;
        this.body = body;
    }

    /** True when the server answered with a 2xx status. */
    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    public String getBody() {
        return body;
    }
}
