/*
 * Wraps one private SharedPreferences file for the SDK's strings and sends the start report once
 * per process. start reads the app id stored by SdkInit and an optional channel, then queues the
 * report on UrlReporter.
 */
package app.notification.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import app.notification.UrlReporter;

/**
 * The SDK's stored values (app id, channel) and its start.
 */
public final class SdkPreferences {

    /**
     * Lives only in memory, so each new process sends one start report again.
     */
    private static boolean started;

    private SdkPreferences() {
    }

    private static SharedPreferences preferences(Context context) {
        // The same named private file backs every read and write.
        return context.getSharedPreferences("app_notification_sdk", Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        // Gives null for a key that was never written.
        return preferences(context).getString(key, null);
    }

    /**
     * Tells the ad server once per process that the app started the SDK, with its app id and
     * channel (SdkInit.serverUrl + "start?app=...&channel=...").
     */
    public static synchronized void start(Context context) {
        if (started) {
            return;
        }
        // The flag is set before the report is queued, so a failed report is not retried in this
        // process.
        started = true;
        String channel = getString(context, "key_settings_channel");
        // Uri.encode escapes both values, so a channel of "a b" is sent as "a%20b". The channel
        // parameter is left out when the channel is empty or null.
        UrlReporter.report(context, SdkInit.serverUrl + "start?app=" + Uri.encode(SdkInit.getAppId(context))
                + (TextUtils.isEmpty(channel) ? "" : "&channel=" + Uri.encode(channel)));
    }
}
