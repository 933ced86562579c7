/*
 * Full-screen view for a rewarded playable ad, driven by the hosting AudienceNetworkActivity
 * through the FullScreenAdView callbacks and by its PlayablePlayerView through the player
 * listener. onActivityCreate must run first: it sets the activity's orientation from the ad
 * layout, blocks the back button until completion, creates the player from the ad's playable URL
 * and starts it. Player events become rewarded-video event names sent to the listener. On
 * completion a reward-server request runs on a background executor and, if the call to action was
 * tapped, the click-through opens. onDestroy restores orientation, sends viewability and touch
 * data with the impression and drops the listener, activity and context.
 */
package com.sdk.facebook.ads.internal.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.sdk.facebook.ads.AudienceNetworkActivity;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

@TargetApi(16)
public class RewardedPlayableView extends RelativeLayout implements com.sdk.facebook.ads.internal.view.FullScreenAdView,
        com.sdk.facebook.ads.internal.view.playable.PlayablePlayerView.Listener {
    /**
     * These three come from adData in the constructor, so adData must carry content with a layout
     * and info.
     */
    private final com.sdk.facebook.ads.internal.adapters.rewarded.LayoutData layoutData;
    private final com.sdk.facebook.ads.internal.adapters.rewarded.AdInfo adInfo;
    private final com.sdk.facebook.ads.internal.adapters.rewarded.RewardedAdData adData;
    private final com.sdk.facebook.ads.internal.events.AdEventTracker eventTracker;
    /**
     * Cleared in onDestroy; onActivityCreate returns early when it is already null.
     */
    @Nullable
    private Context context;
    /**
     * Set only in onActivityCreate, so it stays null when that call returned early.
     */
    @Nullable
    private AudienceNetworkActivity activity;
    /**
     * Package-visible and replaceable through setListener; cleared in onDestroy, which is why
     * every sending path checks it for null.
     */
    @Nullable
    com.sdk.facebook.ads.internal.view.FullScreenAdView.Listener listener;
    private com.sdk.facebook.ads.internal.view.playable.PlayablePlayerView playerView;
    /**
     * Set by a call-to-action tap during play; at completion it makes the click-through open.
     */
    private boolean ctaClicked;
    /**
     * Read by the back-button interceptor and set only in onComplete.
     */
    private boolean completed;
    /**
     * Runs the reward-server request away from the main thread.
     */
    private Executor executor = com.sdk.facebook.ads.internal.util.common.AdExecutors.background;
    /**
     * The orientation the activity had requested before this ad changed it; put back in onDestroy.
     */
    private int initialOrientation;
    /**
     * Created on the first impression and reused for later ones.
     */
    private com.sdk.facebook.ads.internal.adapters.ImpressionLogger impressionLogger;
    // Holds back the back button until the video has completed.
    private final AudienceNetworkActivity.BackButtonInterceptor backButtonInterceptor = new AudienceNetworkActivity.BackButtonInterceptor() {
        @Override
        public boolean interceptBackButton() {
            return !RewardedPlayableView.this.completed;
        }
    };

    /**
     * Only stores references; nothing is shown or played until onActivityCreate.
     */
    public RewardedPlayableView(Context context, com.sdk.facebook.ads.internal.events.AdEventTracker eventLogger,
            final com.sdk.facebook.ads.internal.view.FullScreenAdView.Listener listener,
            com.sdk.facebook.ads.internal.adapters.rewarded.RewardedAdData adData) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.eventTracker = eventLogger;
        this.adData = adData;
        this.layoutData = adData.getContent().getLayout();
        this.adInfo = adData.getInfo();
    }

    @NonNull
    private com.sdk.facebook.ads.internal.view.component.CallToActionView createCtaView(com.sdk.facebook.ads.internal.view.web.AdWebView adWebView) {
        return new com.sdk.facebook.ads.internal.view.component.CallToActionView(context, true, false,
                com.sdk.facebook.ads.internal.view.rewarded.RewardedVideoEvent.REWARDED_VIDEO_AD_CLICK.getEventName(), adInfo.getClientToken(), eventTracker, listener,
                adWebView.getViewabilityChecker(), adWebView.getTouchDataRecorder());
    }

    @Override
    public void onLoadStart() {
    }

    @Override
    public void onActivityCreate(Intent intent, Bundle savedInstanceState, AudienceNetworkActivity activity) {
        // Nothing is registered or created when listener or context is null, for example after
        // onDestroy.
        if (listener == null || context == null) {
            return;
        }
        this.activity = activity;
        this.activity.addBackButtonInterceptor(backButtonInterceptor);

        // Saved before the switch changes it, so onDestroy can restore it.
        initialOrientation = activity.getRequestedOrientation();
        switch (layoutData.getOrientation()) {
            case PORTRAIT:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case LANDSCAPE:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case UNSPECIFIED:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                break;
            // Any other orientation value leaves the activity's request unchanged.
            default:
                break;
        }

        // Created here rather than in the constructor, so the player exists only once the activity
        // is up.
        playerView = new com.sdk.facebook.ads.internal.view.playable.PlayablePlayerView(context,
                com.sdk.facebook.ads.internal.adapters.rewarded.PlayerData.getPlayableUrl(adData), eventTracker, listener, this, true, false);
        addView(playerView);
        // The view is handed to the listener for display before play starts.
        listener.showView(this);
        playerView.play();
    }

    @Override
    public void saveInstanceState(Bundle outState) {
    }

    @Override
    public void onImpression(com.sdk.facebook.ads.internal.logging.AdEventLogger adEventLogger, com.sdk.facebook.ads.internal.util.views.AdStyle adStyle) {
        // Repeated impressions reuse one logger and only call logImpression again; the logger's
        // callback reads the listener field when it fires, so it stays silent after onDestroy has
        // cleared it.
        if (impressionLogger == null) {
            impressionLogger = new com.sdk.facebook.ads.internal.adapters.ImpressionLogger(getContext(), eventTracker, adEventLogger, adStyle,
                    new com.sdk.facebook.ads.internal.adapters.ImpressionListener() {
                        @Override
                        public void onImpressionLogged() {
                            if (RewardedPlayableView.this.listener != null) {
                                RewardedPlayableView.this.listener.onEvent(com.sdk.facebook.ads.internal.view.rewarded.RewardedVideoEvent.REWARDED_VIDEO_IMPRESSION.getEventName());
                            }
                        }
                    });
            impressionLogger.setAdData(adData);
        }
        impressionLogger.logImpression();
    }

    @Override
    public void onCtaClick(boolean fromOutside) {
        // Recorded before the web view check, so the tap still counts at completion even when no
        // click is performed now.
        ctaClicked = true;
        com.sdk.facebook.ads.internal.view.web.AdWebView adWebView = playerView.getAdWebView();
        if (adWebView == null) return;
        com.sdk.facebook.ads.internal.view.component.CallToActionView component = createCtaView(adWebView);
        // An empty map is passed for the extra data, and fromOutside is forwarded as given.
        component.bind(adData.getCtaData(), adData.getToken(), new HashMap<String, String>(), fromOutside);
        component.performClick();
    }

    @Override
    public void pause(boolean fromOutside) {
        // Also reached from onWindowFocusChanged, with fromOutside false.
        playerView.pause();
    }

    @Override
    public void onComplete() {
        // Set first, so the back button is released from here on.
        completed = true;
        String rewardServerUrl = adData.getReward().getUrl();
        // The reward request runs only while the view still has a context and the ad has a reward
        // URL; TextUtils.isEmpty also treats a null URL as empty.
        if (context != null && !TextUtils.isEmpty(rewardServerUrl)) {
            HashMap<String, String> extraHints = new HashMap<>();
            com.sdk.facebook.ads.internal.util.network.RewardServerRequest request = new com.sdk.facebook.ads.internal.util.network.RewardServerRequest(context, extraHints);
            // The server listener is a static class holding the view's listener weakly, so a slow
            // response keeps neither this view nor that listener alive.
            request.setListener(new RewardServerListener(new WeakReference<>(listener)));
            request.executeOnExecutor(executor, rewardServerUrl);
        }
        if (listener != null) {
            // Completion is reported whether or not a reward request was sent.
            listener.onEvent(com.sdk.facebook.ads.internal.view.rewarded.RewardedVideoEvent.REWARDED_VIDEO_COMPLETE.getEventName(),
                    new com.sdk.facebook.ads.internal.view.rewarded.PlaybackInfo(0, 0));
        }
        com.sdk.facebook.ads.internal.view.web.AdWebView adWebView = playerView.getAdWebView();
        // Opens the click-through only if the call to action was tapped during play and the web
        // view still exists.
        if (ctaClicked && adWebView != null) {
            com.sdk.facebook.ads.internal.view.component.CallToActionView component = createCtaView(adWebView);
            component.bindAndOpen(adData.getCtaData(), adData.getToken(), new HashMap<String, String>());
        }
    }

    @Override
    public void resume(boolean fromOutside) {
        playerView.resume();
    }

    @Override
    public void onClose() {
        if (listener != null) {
            listener.onEvent(com.sdk.facebook.ads.internal.view.rewarded.RewardedVideoEvent.REWARDED_VIDEO_END_ACTIVITY.getEventName());
        }
    }

    @Override
    public void onError() {
        if (listener != null) {
            listener.onEvent(com.sdk.facebook.ads.internal.view.rewarded.RewardedVideoEvent.REWARDED_VIDEO_ERROR.getEventName());
        }
    }

    @Override
    public void onDestroy() {
        // activity is null when onActivityCreate returned early, and then there is no interceptor
        // or orientation to undo.
        if (activity != null) {
            activity.removeBackButtonInterceptor(backButtonInterceptor);
            activity.setRequestedOrientation(initialOrientation);
        }
        com.sdk.facebook.ads.internal.view.web.AdWebView adWebView = playerView.getAdWebView();
        // Viewability and touch data are sent only when the web view exists and the ad has a
        // token; the touch data goes in as JSON under the "touch" key.
        if (adWebView != null && !TextUtils.isEmpty(adData.getToken())) {
            Map<String, String> viewabilityData = new HashMap<>();
            adWebView.getViewabilityChecker().addViewabilityData(viewabilityData);
            viewabilityData.put("touch", com.sdk.facebook.ads.internal.util.common.JsonUtils.toJson(adWebView.getTouchDataRecorder().getTouchData()));
            eventTracker.trackImpression(adData.getToken(), viewabilityData);
        }
        playerView.destroy();
        // References are cleared last, so the tracking above can still use them.
        listener = null;
        activity = null;
        context = null;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Focus changes before the web view exists are ignored.
        if (playerView.getAdWebView() == null) {
            return;
        }
        // Gaining focus resumes and losing it pauses, both marked as not coming from outside.
        if (hasWindowFocus) {
            resume(false);
        } else {
            pause(false);
        }
    }

    @Override
    public void setListener(com.sdk.facebook.ads.internal.view.FullScreenAdView.Listener clickHandler) {
        // Replaces the listener for all later events, including the impression logger's callback,
        // but not the one a running reward-server request already holds.
        this.listener = clickHandler;
    }

    /**
     * Turns reward-server outcomes into event names: failure for an error, a null response or an
     * unsuccessful one, success otherwise.
     */
    private static class RewardServerListener implements com.sdk.facebook.ads.internal.util.network.RewardServerRequest.Listener {
        final WeakReference<com.sdk.facebook.ads.internal.view.FullScreenAdView.Listener> listenerRef;

        private RewardServerListener(WeakReference<com.sdk.facebook.ads.internal.view.FullScreenAdView.Listener> listenerRef) {
            this.listenerRef = listenerRef;
        }

        @Override
        public void onFailure() {
            // The result is dropped without an event once the listener has been collected.
            if (listenerRef.get() == null) return;
            listenerRef.get().onEvent(com.sdk.facebook.ads.internal.view.rewarded.RewardedVideoEvent.REWARD_SERVER_FAILED.getEventName());
        }

        @Override
        public void onResponse(com.sdk.facebook.ads.internal.util.network.RewardServerResponse rewardResponse) {
            if (listenerRef.get() == null) return;
            if (rewardResponse == null || !rewardResponse.isSuccessful()) {
                listenerRef.get().onEvent(com.sdk.facebook.ads.internal.view.rewarded.RewardedVideoEvent.REWARD_SERVER_FAILED.getEventName());
                return;
            }
            listenerRef.get().onEvent(com.sdk.facebook.ads.internal.view.rewarded.RewardedVideoEvent.REWARD_SERVER_SUCCESS.getEventName());
        }
    }
}
