/* Stand-in for Google Mobile Ads (AdMob, an outside ad service, not served here): loads are answered
 * on the main looper and fill unless stubs/standin/ad_units.properties lists the unit; show() shows a
 * real Dialog. */
package com.google.android.gms.ads;

/**
 * One ad request.
 */
public class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    /**
     * Builds a request.
     */
    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
