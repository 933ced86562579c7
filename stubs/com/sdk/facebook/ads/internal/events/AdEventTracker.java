/* Stand-in for the ad SDK's internal event tracker (the SDK is an outside service, not served here):
 * events are written to the log instead of being uploaded. */
package com.sdk.facebook.ads.internal.events;

import android.util.Log;

import java.util.List;

/**
 * Sends the ad's events for a placement.
 */
public class AdEventTracker {

    /** Sends the recorded steps of a hide/report flow. */
    public void trackReport(String placementId, List<String> steps) {
        Log.i("AdEventTracker", "report " + placementId + " " + steps);
    }
}
