/* Stand-in for the ad SDK's internal small overlay button (the SDK is an outside service, not served here). */
package com.sdk.facebook.ads.internal.view.overlay;

import android.content.Context;
import android.widget.ImageView;

/**
 * A small button laid over an ad (e.g. its close or sound button).
 */
public class OverlayButton extends ImageView {

    public OverlayButton(Context context) {
        super(context);
    }
}
