/*
 * Pairs a readiness check with show for full-screen ads, so callers can test isReady before
 * calling show.
 */
package adlib.core.base;

/**
 * A full-screen ad (interstitial or rewarded) that the host shows once it is ready.
 */
public interface ShowableAd {

    void show();

    boolean isReady();
}
