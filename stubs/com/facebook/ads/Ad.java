/* Stand-in for the Facebook Audience Network SDK (an outside ad service, not served here): loads are
 * answered on the main looper and fill unless stubs/standin/ad_units.properties lists the unit;
 * show() shows a real Dialog. */
package com.facebook.ads;

/**
 * An Audience Network ad.
 */
public interface Ad {

    void loadAd();

    void destroy();
}
