/* Stand-in for the ad SDK's internal ad actions (the SDK is an outside service, not served here). */
package com.sdk.facebook.ads.internal.actions;

import android.content.Context;
import android.net.Uri;

import com.sdk.facebook.ads.internal.events.AdEventTracker;

import java.util.Map;

/**
 * Picks the content for a call-to-action URI: "fbad://video..." plays a video, an http(s) page opens
 * inside the ad (WebPageContent), anything else is a plain content.
 */
public final class AdContentFactory {

    private AdContentFactory() {
    }

    /** Null for a null URI. */
    public static AdContent create(Context context, AdEventTracker tracker, String placementId, Uri uri,
            Map<String, String> extraData) {
        if (uri == null) {
            return null;
        }
        if ("fbad".equals(uri.getScheme()) && "video".equals(uri.getHost())) {
            return new NativeVideoContent(context, tracker, placementId, uri, extraData);
        }
        if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
            return new WebPageContent(context, tracker, placementId, uri, extraData);
        }
        return new AdContent(context, tracker, placementId, uri, extraData);
    }
}
