/* Stand-in for the ad SDK's internal URL opener (the SDK is an outside service, not served here):
 * the URL is handed to the browser with an ACTION_VIEW intent. */
package com.sdk.facebook.ads.internal.util.browser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the ad's links.
 */
public class UrlOpener {

    public static void open(UrlOpener opener, Context context, Uri uri, String placementId) {
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
