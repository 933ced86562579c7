/*
 * Static helpers, each writing a fixed feature name at info level to the Android log under the
 * "HomeFeature" tag. They send nothing anywhere else.
 */
package com.daldania.beautyselfie.tool.analytics.event;

import android.content.Context;
import android.util.Log;

/**
 * Logs which home feature the user opened, to the local log.
 */
public class AnalyticsLogger {

    private static final String TAG = "HomeFeature";

    public static void logTemplate(Context context) {
        Log.i(TAG, "template");
    }

    public static void logPip(Context context) {
        Log.i(TAG, "pip");
    }

    public static void logCollage(Context context) {
        Log.i(TAG, "collage");
    }

    public static void logScrapbook(Context context) {
        Log.i(TAG, "scrapbook");
    }

    public static void logSingle(Context context) {
        Log.i(TAG, "single");
    }
}
