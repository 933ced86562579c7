/*
 * Every public report method ends in record, which joins the event name and its parts with "|",
 * writes the key to the debug log and adds one to that key's counter. Keys differ by event name
 * and by what follows it: impression and click keys hold placement, report and unit id, while
 * loaded, shown and clicked hold placement, source and ad type.
 */
package com.sdk.stats;

import android.content.Context;
import android.content.SharedPreferences;

import com.sdk.util.AdLogger;

/**
 * Records ad requests, loads, impressions and clicks locally: each event is logged and counted
 * in the "ad_stats" preferences under "event|placement|ids".
 */
public class AdStatsReporter {

    public static void reportRequest(Context context, String placementId) {
        record(context, "request", placementId);
    }

    public static void reportDisplay(Context context, String placementId) {
        record(context, "display", placementId);
    }

    public static void reportImpression(Context context, String reportId, String placementId, String unitId) {
        // placementId comes first in the key even though reportId is the first parameter, so the
        // key reads "impression|placement|report|unit".
        record(context, "impression", placementId + "|" + reportId + "|" + unitId);
    }

    public static void reportClick(Context context, String reportId, String placementId, String unitId) {
        record(context, "click", placementId + "|" + reportId + "|" + unitId);
    }

    /**
     * sourceId is the network (1 bat, 2 facebook), adType the ad kind (4 interstitial).
     */
    public static void reportLoaded(Context context, String placementId, String sourceId, String adType) {
        record(context, "loaded", placementId + "|" + sourceId + "|" + adType);
    }

    public static void reportShown(Context context, String placementId, String sourceId, String adType) {
        record(context, "shown", placementId + "|" + sourceId + "|" + adType);
    }

    public static void reportClicked(Context context, String placementId, String sourceId, String adType) {
        record(context, "clicked", placementId + "|" + sourceId + "|" + adType);
    }

    private static void record(Context context, String event, String what) {
        // Example: record(ctx, "loaded", "p1|2|4") gives the key "loaded|p1|2|4".
        String key = event + "|" + what;
        AdLogger.log("AdStats", key);
        // With a null context the event is still logged but not counted.
        if (context == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("ad_stats", Context.MODE_PRIVATE);
        // A key not yet stored reads as 0, so its first event stores 1; apply writes to disk in
        // the background.
        prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).apply();
    }
}
