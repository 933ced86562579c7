/*
 * Sends every message to Logcat at debug level under the caller's tag.
 */
package com.sdk.util;

import android.util.Log;

/**
 * Debug log of the bundled ad code.
 */
public class AdLogger {

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
