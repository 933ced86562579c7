/* Stand-in for the display.io ad SDK under the obfuscated names the bundled adapters use (b_2 the
 * controller, d_2 its events, f_2 a native answer; an outside ad service, not served here): loads
 * are answered on the main looper and fill unless stubs/standin/ad_units.properties lists the
 * placement (display.no_fill); ads show as a real Dialog, native ads carry texts and images. */
package io.display.sdk;

import app.ads.core.RewardInfo;

/**
 * The SDK's events, each for a placement id: a ready, b no ads, c shown, d clicked, e closed, and
 * a(id, reward) a rewarded ad watched to the end. The app overrides the ones it needs.
 */
public class d_2 {

    public void a(String placementId) {
    }

    public void b(String placementId) {
    }

    public void c(String placementId) {
    }

    public void d(String placementId) {
    }

    public void e(String placementId) {
    }

    public void a(String placementId, RewardInfo.Reward reward) {
    }
}
