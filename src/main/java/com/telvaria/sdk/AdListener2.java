package com.telvaria.sdk;

import com.batmobi.AdError;

/**
 * Callbacks delivered by an ad source to its listeners.
 */
public interface AdListener2 {
    /**
     * called when the ad is ready
     */
    void onAdReady();

    /**
     * called when the ad was shown
     */
    void onAdShown();

    /**
     * called when no ad could be delivered
     */
    void onAdFailed(AdError code);

    /**
     * called with the playback state when the ad screen is destroyed
     */
    void onPlaybackStateChanged(PlaybackState state);

    /**
     * called with event data forwarded from the player
     */
    void onAdEvent(String rewardName, String rewardAmount, String rewardExtra);
}
