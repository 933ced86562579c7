/* Stand-in for the ad SDK's internal full-screen view contract (the SDK is an outside service, not served here). */
package com.sdk.facebook.ads.internal.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sdk.facebook.ads.AudienceNetworkActivity;

/**
 * A view that AudienceNetworkActivity hosts, with the activity's life cycle passed on to it.
 */
public interface a_2 {

    /** The activity was created: the view sets itself up in it. */
    void a(Intent intent, Bundle savedInstanceState, AudienceNetworkActivity activity);

    /** The activity saves its state. */
    void a(Bundle outState);

    /** The activity paused. */
    void a_(boolean fromOutside);

    /** The activity resumed. */
    void b(boolean fromOutside);

    void onDestroy();

    void setListener(a_3 listener);

    /** Hears the view's events and puts the view on screen. */
    interface a_3 {
        /** An event, e.g. one of com.sdk.facebook.ads.internal.view.i.b.RewardedVideoEvent. */
        void a(String event);

        /** An event with its payload. */
        void a(String event, com.sdk.facebook.ads.internal.view.i.b.PlaybackInfo payload);

        /** The view to show. */
        void a(View view);
    }
}
