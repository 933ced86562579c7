/*
 * Thin wrapper over Log.d, with a caller tag or a fixed default tag.
 */
package app.notification;

import android.util.Log;

/**
 * Debug log of the bundled ad code.
 */
public final class NotifyLog {

    private static final String TAG = "NotifyLog";

    private NotifyLog() {
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
