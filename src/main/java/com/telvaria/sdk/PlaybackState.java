/*
 * Snapshot of the player's ready and threshold-reached flags, sent to listeners on close.
 */
package com.telvaria.sdk;

public class PlaybackState {
    private boolean ready;
    private boolean thresholdReached;

    public PlaybackState(boolean ready, boolean thresholdReached) {
        this.thresholdReached = thresholdReached;
        this.ready = ready;
    }
}
