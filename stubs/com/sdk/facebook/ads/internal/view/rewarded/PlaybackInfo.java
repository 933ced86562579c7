/* Stand-in for the ad SDK's internal event payload (the SDK is an outside service, not served here). */
package com.sdk.facebook.ads.internal.view.rewarded;

/**
 * The playback position and duration (ms) sent with a rewarded ad's event.
 */
public class PlaybackInfo {

    private final int position;
    private final int duration;

    public PlaybackInfo(int position, int duration) {
        this.position = position;
        this.duration = duration;
    }

    public int getPosition() {
        return position;
    }

    public int getDuration() {
        return duration;
    }
}
