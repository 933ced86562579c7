/* Stand-in for the ad SDK's internal event tracker (the SDK is an outside service, not served here):
 * events are written to the log instead of being uploaded. */
package com.sdk.facebook.ads.internal.events;

import android.util.Log;

import java.util.List;
import java.util.Map;

/**
 * Sends the ad's events for a placement.
 */
public class AdEventTracker {

    /** Sends the recorded steps of a hide/report flow. */
    public void trackReport(String placementId, List<String> steps) {
        Log.i("AdEventTracker", "report " + placementId + " " + steps);
    }

    /** An impression, or the viewability and touch data sent when an ad closes. */
    public void trackImpression(String id, Map<String, String> data) {
        Log.i("AdEventTracker", "impression " + id + " " + data);
    }

    /** A click on the ad's call to action. */
    public void trackClick(String id, Map<String, String> data) {
        Log.i("AdEventTracker", "click " + id + " " + data);
    }

    /** The ad was closed after its content had been opened. */
    public void trackClose(String id, Map<String, String> data) {
        Log.i("AdEventTracker", "close " + id + " " + data);
    }

    /** A tap on the ad outside its call to action. */
    public void trackTouch(String id, Map<String, String> data) {
        Log.i("AdEventTracker", "touch " + id + " " + data);
    }
}
