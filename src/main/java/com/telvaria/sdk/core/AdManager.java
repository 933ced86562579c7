/*
 * Loads one placement's ad and fans its events out to AdListener2 listeners. load fetches an
 * AdResponse on a worker thread, then on the main thread creates and preloads a VideoPlayer that
 * reports back through onReady, onError and onReward. loading blocks a second load until onReady
 * or onError clears it. VideoActivity later takes the player from getPlayer and calls
 * notifyAdShown and notifyPlaybackState.
 */
package com.telvaria.sdk.core;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import app.notification.AdResponse;
import app.notification.common.SdkInit;

import com.batmobi.AdError;
import com.telvaria.sdk.AdListener2;
import com.telvaria.sdk.AdSource;
import com.telvaria.sdk.PlaybackState;
import com.telvaria.sdk.core.util.SdkSettings;

import java.util.LinkedList;
import java.util.List;

public final class AdManager implements VideoPlayer.TrackingListener, AdSource {
    private Context context;
    private List listeners = new LinkedList();
    private String placementId;
    private VideoPlayer player;
    private boolean started;
    /**
     * volatile so a change made on one thread is seen by load on another.
     */
    private volatile boolean loading;

    public AdManager(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    /**
     * Listeners hear onAdReady or onAdFailed for each load, onAdShown, the reward (onAdEvent) and
     * onPlaybackStateChanged when the ad screen closes.
     */
    public final void addListener(AdListener2 listener) {
        this.listeners.add(listener);
    }

    /**
     * Asks the ad server for this placement's ad on a worker thread, then prepares its video in a
     * new VideoPlayer on the main thread. Ignored while a load is running.
     */
    public final void load() {
        if (this.loading) {
            return;
        }
        this.loading = true;
        // Placement and app id are URI-encoded, so a placement "a b" is sent as "a%20b"; the
        // settings parameters are appended as they are.
        final String url = SdkInit.serverUrl + "ad?placement=" + Uri.encode(this.placementId) + "&app="
                + Uri.encode(SdkInit.getAppId(this.context)) + SdkSettings.getInstance().getRequestParams();
        // Made before the thread starts; results are posted to the main looper, so the player is
        // built and preloaded on the main thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            final AdResponse response = AdResponse.fetch(url);
            mainHandler.post(() -> {
                // A null response counts as no offer: onError sends NO_OFFERS and clears loading.
                if (response == null) {
                    onError();
                } else {
                    // Each successful load replaces the player, so getPlayer returns the newest
                    // one.
                    this.player = new VideoPlayer(this.context, response, this);
                    this.player.preload();
                }
            });
        }, "AdManager").start();
    }

    private void notifyError(AdError code) {
        if (this.listeners != null && this.listeners.size() > 0) {
            for (AdListener2 listener : (List<AdListener2>)this.listeners){
                listener.onAdFailed(code);
            }
        }
    }

    @Override
    public final void onReady() {
        this.started = true;
        this.player.markReady(true);
        if (this.listeners != null && this.listeners.size() > 0) {
            for (AdListener2 listener : (List<AdListener2>)this.listeners){
                if (listener != null) {
                    // Each listener's exception is caught on its own, so one failing listener
                    // neither stops the others nor keeps loading set, which is cleared only after
                    // all were told.
                    try {
                        listener.onAdReady();
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            }
        }
        this.loading = false;
    }

    @Override
    public final void onReward(String rewardName, String rewardAmount, String rewardExtra) {
        if (this.listeners != null && this.listeners.size() > 0) {
            for (AdListener2 listener : (List<AdListener2>)this.listeners) {
                listener.onAdEvent(rewardName, rewardAmount, rewardExtra);
            }
        }
    }

    @Override
    public final void onError() {
        // loading is still set while listeners run, so a load called from onAdFailed returns at
        // once.
        notifyError(AdError.NO_OFFERS);
        this.loading = false;
    }

    public final VideoPlayer getPlayer() {
        return this.player;
    }

    /**
     * A new PlaybackState is built per listener from player, so player must be non-null whenever
     * a listener is registered.
     */
    public final void notifyPlaybackState() {
        if (this.listeners != null && this.listeners.size() > 0) {
            for (AdListener2 listener :(List<AdListener2>) this.listeners) {
                listener.onPlaybackStateChanged(new PlaybackState(this.player.isReady(), this.player.isThresholdReached()));
            }
        }
    }

    public final void notifyAdShown() {
        if (this.listeners != null && this.listeners.size() > 0) {
            for (AdListener2 listener :(List<AdListener2>) this.listeners) {
                listener.onAdShown();
            }
        }
    }

}
