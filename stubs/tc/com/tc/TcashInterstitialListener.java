/* Stand-in for the Tcash interstitial SDK (an outside ad service, not served here): a load is answered
 * on the main looper; it fills unless stubs/standin/ad_units.properties lists the zone, and then the
 * ad is shown at once as a real Dialog. */
package tc.com.tc;

/**
 * Events of a Tcash interstitial.
 */
public interface TcashInterstitialListener {

    void onAdDisplayed();

    void onAdNotAvailable();

    void onAdError(int errorCode);

    void onAdNotLoaded();

    void onAdClosed();
}
