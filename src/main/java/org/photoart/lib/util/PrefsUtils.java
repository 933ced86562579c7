package org.photoart.lib.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values kept in named SharedPreferences files.
 */
public class PrefsUtils {

    /**
     * Returns the value stored under key in the preferences file, or null when there is none.
     */
    public static String getValue(Context context, String file, String key) {
        return prefs(context, file).getString(key, null);
    }

    /**
     * Stores value under key in the preferences file.
     */
    public static void setValue(Context context, String file, String key, String value) {
        prefs(context, file).edit().putString(key, value).apply();
    }

    private static SharedPreferences prefs(Context context, String file) {
        return context.getApplicationContext().getSharedPreferences(file, Context.MODE_PRIVATE);
    }
}
