/* Stand-in for the Batmobi ad SDK (an outside ad service, not served here): loads are answered on the
 * main looper and fill unless stubs/standin/ad_units.properties lists the placement; interstitials
 * show as a real Dialog, native ads carry a title, text, call to action and an image (ad_creative.png
 * beside this file). */
package com.batmobi;

/**
 * Why a load failed.
 */
public class AdError {

    /** The server has no ad to offer. */
    public static final AdError NO_OFFERS = new AdError(2, "no offers");

    private final int errorCode;
    private final String msg;

    AdError(int errorCode, String msg) {
        this.errorCode = errorCode;
        this.msg = msg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMsg() {
        return msg;
    }
}
