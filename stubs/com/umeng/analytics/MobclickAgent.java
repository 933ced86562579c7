/* Stand-in for the Umeng analytics SDK (an outside analytics service, not served here): page visits
 * and events are written to the log instead of being sent. */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Page-visit and event reporting.
 */
public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    public static void onResume(Context context) {
        Log.i(TAG, "resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.i(TAG, "pause " + context.getClass().getSimpleName());
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> attributes, int value) {
        Log.i(TAG, "event " + eventId + " " + attributes + " " + value);
    }
}
