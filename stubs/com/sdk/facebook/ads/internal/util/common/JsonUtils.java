/* Stand-in for the ad SDK's internal JSON helper (the SDK is an outside service, not served here). */
package com.sdk.facebook.ads.internal.util.common;

import org.json.JSONObject;

import java.util.Map;

/**
 * Writes event data as JSON text.
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    /** The map as a JSON object's text ("{}" for null). */
    public static String toJson(Map<String, String> data) {
        return data == null ? "{}" : new JSONObject(data).toString();
    }
}
