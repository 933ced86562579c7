/* Stand-in for the Batmobi ad SDK (an outside ad service, not served here): loads are answered on the
 * main looper and fill unless stubs/standin/ad_units.properties lists the placement; interstitials
 * show as a real Dialog, native ads carry a title, text, call to action and an image (ad_creative.png
 * beside this file). */
package com.batmobi;

/**
 * Settings given to BatmobiLib.init; the channel names where the app was distributed.
 */
public class BatAdConfig {

    private String channel;

    public String getChannel() {
        return channel;
    }
}
