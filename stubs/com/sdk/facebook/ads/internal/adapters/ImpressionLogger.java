/* Stand-in for the ad SDK's internal impression logger (the SDK is an outside service, not served here). */
package com.sdk.facebook.ads.internal.adapters;

import android.content.Context;

import com.sdk.facebook.ads.internal.adapters.rewarded.RewardedAdData;
import com.sdk.facebook.ads.internal.events.AdEventTracker;
import com.sdk.facebook.ads.internal.logging.AdEventLogger;
import com.sdk.facebook.ads.internal.util.views.AdStyle;

import java.util.HashMap;
import java.util.Map;

/**
 * Logs a rewarded ad's impression once, with its viewability and touch data, then tells the callback.
 */
public class ImpressionLogger {

    private final AdEventTracker tracker;
    private final AdEventLogger viewability;
    private final AdStyle touches;
    private final ImpressionListener callback;
    private RewardedAdData adData;
    private boolean logged;

    public ImpressionLogger(Context context, AdEventTracker tracker, AdEventLogger viewability, AdStyle touches, ImpressionListener callback) {
        this.tracker = tracker;
        this.viewability = viewability;
        this.touches = touches;
        this.callback = callback;
    }

    /** The ad whose impression this logs. */
    public void setAdData(RewardedAdData adData) {
        this.adData = adData;
    }

    /** Logs the impression, only the first time. */
    public void logImpression() {
        if (logged || adData == null) {
            return;
        }
        logged = true;
        Map<String, String> data = new HashMap<>();
        viewability.addViewabilityData(data);
        data.put("touch", com.sdk.facebook.ads.internal.util.common.JsonUtils.toJson(touches.getTouchData()));
        tracker.trackImpression(adData.getToken(), data);
        callback.onImpressionLogged();
    }
}
