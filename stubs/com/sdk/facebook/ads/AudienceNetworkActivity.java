/* Stand-in for the ad SDK's full-screen ad activity (the SDK is an outside service, not served here). */
package com.sdk.facebook.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sdk.facebook.ads.internal.view.FullScreenAdView;
import com.sdk.facebook.ads.internal.view.rewarded.RewardedVideoEvent;
import com.sdk.facebook.ads.internal.view.rewarded.PlaybackInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts a full-screen ad view (e.g. the rewarded view.RewardedPlayableView): passes the life cycle
 * on to it, lets it hold Back, shows the view it hands over and forwards its events to the host's
 * listener. The ad's data cannot travel in an Intent, so start() leaves the view's factory for the
 * next activity.
 */
public class AudienceNetworkActivity extends Activity {

    /** Lets a view hold Back: true means Back is consumed. */
    public interface BackButtonInterceptor {
        boolean interceptBackButton();
    }

    /** Builds the hosted view; it must report to listener. */
    public interface ViewFactory {
        FullScreenAdView create(AudienceNetworkActivity activity, FullScreenAdView.Listener listener);
    }

    private static ViewFactory pendingFactory;
    private static FullScreenAdView.Listener pendingListener;

    private final List<BackButtonInterceptor> interceptors = new ArrayList<>();
    private FullScreenAdView adView;
    private FullScreenAdView.Listener hostListener;

    /** Starts the activity with the view that factory builds; the view's events go to listener. */
    public static void start(Context context, ViewFactory factory, FullScreenAdView.Listener listener) {
        pendingFactory = factory;
        pendingListener = listener;
        Intent intent = new Intent(context, AudienceNetworkActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewFactory factory = pendingFactory;
        hostListener = pendingListener;
        pendingFactory = null;
        pendingListener = null;
        if (factory == null) {
            finish();
            return;
        }
        adView = factory.create(this, new FullScreenAdView.Listener() {
            @Override
            public void onEvent(String event) {
                if (hostListener != null) {
                    hostListener.onEvent(event);
                }
                if (RewardedVideoEvent.REWARDED_VIDEO_END_ACTIVITY.getEventName().equals(event)) {
                    finish();
                }
            }

            @Override
            public void onEvent(String event, PlaybackInfo payload) {
                if (hostListener != null) {
                    hostListener.onEvent(event, payload);
                }
            }

            @Override
            public void showView(View view) {
                setContentView(view);
            }
        });
        adView.onActivityCreate(getIntent(), savedInstanceState, this);
    }

    public void addBackButtonInterceptor(BackButtonInterceptor interceptor) {
        interceptors.add(interceptor);
    }

    public void removeBackButtonInterceptor(BackButtonInterceptor interceptor) {
        interceptors.remove(interceptor);
    }

    @Override
    public void onBackPressed() {
        for (BackButtonInterceptor interceptor : new ArrayList<>(interceptors)) {
            if (interceptor.interceptBackButton()) {
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume(false);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (adView != null) {
            adView.saveInstanceState(outState);
        }
    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.onDestroy();
            adView = null;
        }
        super.onDestroy();
    }
}
