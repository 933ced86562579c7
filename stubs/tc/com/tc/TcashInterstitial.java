/* Stand-in for the Tcash interstitial SDK (an outside ad service, not served here): a load is answered
 * on the main looper; it fills unless stubs/standin/ad_units.properties lists the zone, and then the
 * ad is shown at once as a real Dialog. */
package tc.com.tc;

import android.app.Activity;

import standin.StandInAds;

/**
 * Loads a zone's interstitial and displays it as soon as it is there.
 */
public class TcashInterstitial {

    private static String appId;

    /**
     * Sets up the SDK for the app id (the stand-in only keeps it).
     */
    public static void init(Activity activity, String appId) {
        TcashInterstitial.appId = appId;
    }

    public static void load(final Activity activity, final String zoneId, final TcashInterstitialListener listener) {
        StandInAds.answer(new Runnable() {
            @Override
            public void run() {
                if (activity == null || activity.isFinishing()) {
                    listener.onAdNotLoaded();
                    return;
                }
                if (!StandInAds.fills("tcash", zoneId)) {
                    listener.onAdNotAvailable();
                    return;
                }
                StandInAds.show(activity, "Tcash", "Tcash ad " + zoneId, new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdDisplayed();
                    }
                }, null, new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdClosed();
                    }
                });
            }
        });
    }
}
