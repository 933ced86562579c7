/* Stand-in for the ad SDK's internal JSON helper (the SDK is an outside service, not served here). */
package com.sdk.facebook.ads.internal.w.b;

import org.json.JSONObject;

import java.util.Map;

/**
 * Writes event data as JSON text.
 */
public final class k {

    private k() {
    }

    /** The map as a JSON object's text ("{}" for null). */
    public static String a(Map<String, String> data) {
        return data == null ? "{}" : new JSONObject(data).toString();
    }
}
