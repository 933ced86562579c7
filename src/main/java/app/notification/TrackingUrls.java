/*
 * Reads five URL lists from the creative's tracking JSON once, in the constructor, and returns
 * them unchanged. A missing key gives an empty array, never null. Example: {"start":["a","b"]}
 * yields two start URLs and empty arrays for the other four.
 */
package app.notification;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The tracking URLs of a video creative, one list per playback milestone: start, 25%, 50%, 75%
 * and complete. Read from the creative's "tracking" object ("start", "first_quartile",
 * "midpoint", "third_quartile", "complete", each an array of URLs).
 */
public class TrackingUrls {

    private final String[] startUrls;
    private final String[] firstQuartileUrls;
    private final String[] midpointUrls;
    private final String[] thirdQuartileUrls;
    private final String[] completeUrls;

    public TrackingUrls(JSONObject json) {
        startUrls = urls(json, "start");
        firstQuartileUrls = urls(json, "first_quartile");
        midpointUrls = urls(json, "midpoint");
        thirdQuartileUrls = urls(json, "third_quartile");
        completeUrls = urls(json, "complete");
    }

    /**
     * optJSONArray gives null both for a missing key and for a value that is not an array, and
     * either case produces a zero-length array.
     */
    private static String[] urls(JSONObject json, String key) {
        JSONArray array = json.optJSONArray(key);
        String[] urls = new String[array == null ? 0 : array.length()];
        for (int i = 0; i < urls.length; i++) {
            // optString turns a non-string element into its string form.
            urls[i] = array.optString(i);
        }
        return urls;
    }

    /**
     * The getters return the internal arrays themselves, so a change made by a caller is seen by
     * every later caller.
     */
    public String[] getStartUrls() {
        return startUrls;
    }

    public String[] getFirstQuartileUrls() {
        return firstQuartileUrls;
    }

    public String[] getMidpointUrls() {
        return midpointUrls;
    }

    public String[] getThirdQuartileUrls() {
        return thirdQuartileUrls;
    }

    public String[] getCompleteUrls() {
        return completeUrls;
    }
}
