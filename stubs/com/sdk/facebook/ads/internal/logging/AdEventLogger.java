/* Stand-in for the ad SDK's internal viewability checker (the SDK is an outside service, not served here). */
package com.sdk.facebook.ads.internal.logging;

import android.graphics.Rect;
import android.view.View;

import java.util.Map;

/**
 * Measures how much of the ad's view is on screen, for the data sent with ad events.
 */
public class AdEventLogger {

    private final View view;

    public AdEventLogger(View view) {
        this.view = view;
    }

    /** Puts "vp" (percent of the view visible, 0-100) and "vw"/"vh" (its size) into data. */
    public void addViewabilityData(Map<String, String> data) {
        int area = view.getWidth() * view.getHeight();
        Rect visible = new Rect();
        int percent = area > 0 && view.isShown() && view.getGlobalVisibleRect(visible)
                ? visible.width() * visible.height() * 100 / area : 0;
        data.put("vp", String.valueOf(percent));
        data.put("vw", String.valueOf(view.getWidth()));
        data.put("vh", String.valueOf(view.getHeight()));
    }
}
