/* Stand-in for the Facebook Audience Network SDK (an outside ad service, not served here): loads are
 * answered on the main looper and fill unless stubs/standin/ad_units.properties lists the unit;
 * show() shows a real Dialog. */
package com.facebook.ads;

/**
 * Banner sizes.
 */
public enum AdSize {
    BANNER_HEIGHT_50(50);

    private final int height;

    AdSize(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }
}
