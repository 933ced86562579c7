/*
 * Stores the app id through SdkPreferences, so it persists across launches, and holds the server
 * base URL used to build requests. init must run before getAppId returns anything other than null.
 */
package app.notification.common;

import android.content.Context;

/**
 * Sets the SDK up for an app: keeps its app id, which ad requests and the start report carry.
 */
public final class SdkInit {

    /** The ad server's address; ad requests go to serverUrl + "ad?...". */
    public static String serverUrl = "http://ads.video-sdk.example/";

    /**
     * Key under which the app id is stored in SdkPreferences.
     */
    private static final String KEY_APP_ID = "key_app_id";

    private SdkInit() {
    }

    public static void init(Context context, String appId) {
        // Written with apply, so the write happens asynchronously, while reads in the same process
        // already see the new value.
        SdkPreferences.putString(context, KEY_APP_ID, appId);
    }

    /** The app id given to init, or null before it. */
    public static String getAppId(Context context) {
        return SdkPreferences.getString(context, KEY_APP_ID);
    }
}
