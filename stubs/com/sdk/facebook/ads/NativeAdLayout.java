/* Stand-in for the ad SDK's native ad layout (the SDK is an outside service, not served here): a plain
 * frame the host puts the native ad's views in. */
package com.sdk.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The container of a native ad.
 */
public class NativeAdLayout extends FrameLayout {

    public NativeAdLayout(Context context) {
        super(context);
    }
}
