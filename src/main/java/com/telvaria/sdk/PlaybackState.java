package com.telvaria.sdk;

/**
 * Holds two flags that AdManager fills from the player's ready and threshold-reached state.
 */
public class PlaybackState {
    private boolean loading;
    private boolean playable;

    public PlaybackState(boolean loading, boolean playable) {
        this.playable = playable;
        this.loading = loading;
    }
}
