/* Stand-in for Google Mobile Ads (AdMob, an outside ad service, not served here): loads are answered
 * on the main looper and fill unless stubs/standin/ad_units.properties lists the unit; show() shows a
 * real Dialog. */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * An AdMob banner view.
 */
public class AdView extends FrameLayout {

    /**
     * This stub banner has only a constructor, so it never loads or shows an ad, unlike Google's
     * AdView.
     */
    public AdView(Context context) {
        super(context);
    }
}
