/* Stand-in for the ad SDK's internal progress bar (the SDK is an outside service, not served here). */
package com.sdk.facebook.ads.internal.view.browser;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The thin bar that shows how far a page has loaded (0-100).
 */
public class BrowserProgressBar extends ProgressBar {

    public BrowserProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMax(100);
    }
}
