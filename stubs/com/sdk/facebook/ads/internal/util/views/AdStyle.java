/* Stand-in for the ad SDK's internal touch recorder (the SDK is an outside service, not served here). */
package com.sdk.facebook.ads.internal.util.views;

import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Records the touches on an ad, for the data sent with ad events.
 */
public class AdStyle {

    private int touches;
    private float lastX = -1;
    private float lastY = -1;
    private int viewWidth;
    private int viewHeight;

    /** Records a touch: each press counts, and its position within the ad view is kept. */
    public void recordTouch(MotionEvent event, View adView, View touchedView) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touches++;
            lastX = event.getX();
            lastY = event.getY();
            viewWidth = adView.getWidth();
            viewHeight = adView.getHeight();
        }
    }

    /** The touch data: count, last press position and the ad view's size. */
    public Map<String, String> getTouchData() {
        Map<String, String> data = new HashMap<>();
        data.put("count", String.valueOf(touches));
        data.put("x", String.valueOf((int) lastX));
        data.put("y", String.valueOf((int) lastY));
        data.put("w", String.valueOf(viewWidth));
        data.put("h", String.valueOf(viewHeight));
        return data;
    }
}
