/* Stand-in for the ad SDK's internal web content (the SDK is an outside service, not served here). */
package com.sdk.facebook.ads.internal.actions;

import android.content.Context;
import android.net.Uri;

import com.sdk.facebook.ads.internal.events.AdEventTracker;

import java.util.Map;

/**
 * A page that the ad opens in its own web view.
 */
public class WebPageContent extends AdContent {

    public WebPageContent(Context context, AdEventTracker tracker, String placementId, Uri uri, Map<String, String> extraData) {
        super(context, tracker, placementId, uri, extraData);
    }

    /** Adds data (viewability, touches) to what is reported when the page opens. */
    public void addExtraData(Map<String, String> data) {
        extraData.putAll(data);
    }

    /** The page to load. */
    public Uri getUri() {
        return uri;
    }

    /** Reports that the page was opened. */
    public void reportOpened() {
        if (tracker != null) {
            tracker.trackClick(placementId, extraData);
        }
    }
}
