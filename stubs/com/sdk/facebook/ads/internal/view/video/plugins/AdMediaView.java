/* Stand-in for the ad SDK's internal media view (the SDK is an outside service, not served here). */
package com.sdk.facebook.ads.internal.view.video.plugins;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The box a card's media (image or video) is shown in.
 */
public class AdMediaView extends FrameLayout {

    public AdMediaView(Context context) {
        super(context);
    }
}
