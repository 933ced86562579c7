/* Stand-in for the ad SDK's internal layout data (the SDK is an outside service, not served here). */
package com.sdk.facebook.ads.internal.adapters.rewarded;

/**
 * How a full-screen ad wants the screen turned.
 */
public class LayoutData {

    /** The orientations an ad can ask for. */
    public enum Orientation {
        PORTRAIT, LANDSCAPE, UNSPECIFIED
    }

    private final Orientation orientation;

    public LayoutData(Orientation orientation) {
        this.orientation = orientation;
    }

    public Orientation getOrientation() {
        return orientation;
    }
}
