/* Stand-in for the ad SDK's internal player data (the SDK is an outside service, not served here). */
package com.sdk.facebook.ads.internal.adapters.b;

/**
 * Picks from a rewarded ad what its player needs.
 */
public final class o {

    private o() {
    }

    /** The URL of the page the player shows. */
    public static String a(q adData) {
        return adData.j().a();
    }
}
