/* Stand-in for the ad SDK's internal full-screen view contract (the SDK is an outside service, not served here). */
package com.sdk.facebook.ads.internal.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sdk.facebook.ads.AudienceNetworkActivity;

/**
 * A view that AudienceNetworkActivity hosts, with the activity's life cycle passed on to it.
 */
public interface FullScreenAdView {

    /** The activity was created: the view sets itself up in it. */
    void onActivityCreate(Intent intent, Bundle savedInstanceState, AudienceNetworkActivity activity);

    /** The activity saves its state. */
    void saveInstanceState(Bundle outState);

    /** The activity paused. */
    void pause(boolean fromOutside);

    /** The activity resumed. */
    void resume(boolean fromOutside);

    void onDestroy();

    void setListener(Listener listener);

    /** Hears the view's events and puts the view on screen. */
    interface Listener {
        /** An event, e.g. one of com.sdk.facebook.ads.internal.view.rewarded.RewardedVideoEvent. */
        void onEvent(String event);

        /** An event with its payload. */
        void onEvent(String event, com.sdk.facebook.ads.internal.view.rewarded.PlaybackInfo payload);

        /** The view to show. */
        void showView(View view);
    }
}
