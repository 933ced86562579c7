/* Stand-in for the ad SDK's internal player data (the SDK is an outside service, not served here). */
package com.sdk.facebook.ads.internal.adapters.rewarded;

/**
 * Picks from a rewarded ad what its player needs.
 */
public final class PlayerData {

    private PlayerData() {
    }

    /** The URL of the page the player shows. */
    public static String getPlayableUrl(RewardedAdData adData) {
        return adData.getContent().getUrl();
    }
}
