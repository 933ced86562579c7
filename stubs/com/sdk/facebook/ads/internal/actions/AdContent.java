/* Stand-in for the ad SDK's internal ad actions (the SDK is an outside service, not served here). */
package com.sdk.facebook.ads.internal.actions;

import android.content.Context;
import android.net.Uri;

import com.sdk.facebook.ads.internal.events.AdEventTracker;

import java.util.Map;

/**
 * What a call to action opens: the URI, with the tracker that reports it and the extra data to send.
 */
public class AdContent {

    protected final Context context;
    protected final AdEventTracker tracker;
    protected final String placementId;
    protected final Uri uri;
    protected final Map<String, String> extraData;

    public AdContent(Context context, AdEventTracker tracker, String placementId, Uri uri, Map<String, String> extraData) {
        this.context = context;
        this.tracker = tracker;
        this.placementId = placementId;
        this.uri = uri;
        this.extraData = extraData;
    }
}
