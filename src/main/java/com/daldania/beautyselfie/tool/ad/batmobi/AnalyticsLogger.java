/*
 * A process-wide logger that turns an event name and a value into a one-entry attribute map and
 * sends it through MobclickAgent with a value of 1. logEvent is the shorthand form, where the
 * attribute key is the event name itself.
 */
package com.daldania.beautyselfie.tool.ad.batmobi;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Screen and click events, sent to the analytics agent as "event" with one key/value pair.
 */
public class AnalyticsLogger {

    /**
     * Screen names that callers pass as event values. They are public and not final, so any code
     * can reassign them.
     */
    public static String homeActivityName = "Home";
    public static String pageName = "Page";
    public static String singleActivityName = "Single";
    public static String magazineLibName = "MagazineLib";
    public static String stickerLibName = "StickerLib";
    public static String effectLibName = "EffectLib";

    private static AnalyticsLogger instance;

    private final Context context;

    private AnalyticsLogger(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AnalyticsLogger getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyticsLogger(context);
        }
        return instance;
    }

    /**
     * Logs the event with the value under the event's own name.
     */
    public void logEvent(String event, String value) {
        // For example, logEvent("Home", "open") sends event "Home" with the attributes {"Home":
        // "open"}.
        logEventWithValue(event, event, value);
    }

    public void logEventWithValue(String event, String key, String value) {
        Map<String, String> attributes = new HashMap<>();
        attributes.put(key, value);
        // A fresh map is built on every call, so attributes never carry over between events. The
        // trailing 1 is passed as the event's numeric value.
        MobclickAgent.onEventValue(context, event, attributes, 1);
    }
}
