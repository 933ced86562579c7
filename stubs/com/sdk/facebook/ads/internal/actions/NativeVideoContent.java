/* Stand-in for the ad SDK's internal ad actions (the SDK is an outside service, not served here). */
package com.sdk.facebook.ads.internal.actions;

import android.content.Context;
import android.net.Uri;

import com.sdk.facebook.ads.internal.events.AdEventTracker;

import java.util.Map;

/**
 * Content that plays the card's video inside the ad.
 */
public class NativeVideoContent extends AdContent {

    public NativeVideoContent(Context context, AdEventTracker tracker, String placementId, Uri uri,
            Map<String, String> extraData) {
        super(context, tracker, placementId, uri, extraData);
    }
}
