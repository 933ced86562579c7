/* Stand-in for the ad SDK's internal content box (the SDK is an outside service, not served here). */
package com.sdk.facebook.ads.internal.view.component;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * The box an ad's content view, button and text overlay are stacked in.
 */
public class AdContentBox extends RelativeLayout {

    public AdContentBox(Context context) {
        super(context);
    }
}
