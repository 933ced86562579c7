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
public class r extends RelativeLayout implements com.sdk.facebook.ads.internal.view.FullScreenAdView,
        com.sdk.facebook.ads.internal.view.f.PlayablePlayerView.Listener {
    private final com.sdk.facebook.ads.internal.adapters.b.LayoutData c;
    private final com.sdk.facebook.ads.internal.adapters.b.AdInfo d;
    private final com.sdk.facebook.ads.internal.adapters.b.RewardedAdData b;
    private final com.sdk.facebook.ads.internal.events.AdEventTracker a;
    @Nullable
    private Context f;
    @Nullable
    private AudienceNetworkActivity g;
    @Nullable
    com.sdk.facebook.ads.internal.view.FullScreenAdView.Listener h;
    private com.sdk.facebook.ads.internal.view.f.PlayablePlayerView l;
    private boolean k_2;
    private boolean m;
    private Executor i = com.sdk.facebook.ads.internal.w.b.AdExecutors.background;
    private int e;
    private com.sdk.facebook.ads.internal.adapters.ImpressionLogger n;
    // Holds back the back button until the video has completed.
    private final AudienceNetworkActivity.BackButtonInterceptor j = new AudienceNetworkActivity.BackButtonInterceptor() {
        @Override
        public boolean interceptBackButton() {
            return !r.this.m;
        }
    };

    public r(Context context, com.sdk.facebook.ads.internal.events.AdEventTracker eventLogger,
            final com.sdk.facebook.ads.internal.view.FullScreenAdView.Listener listener,
            com.sdk.facebook.ads.internal.adapters.b.RewardedAdData adData) {
        super(context);
        this.f = context;
        this.h = listener;
        this.a = eventLogger;
        this.b = adData;
        this.c = adData.getContent().getLayout();
        this.d = adData.getInfo();
    }

    @NonNull
    private com.sdk.facebook.ads.internal.view.component.CallToActionView a(com.sdk.facebook.ads.internal.view.c.AdWebView adWebView) {
        return new com.sdk.facebook.ads.internal.view.component.CallToActionView(f, true, false,
                com.sdk.facebook.ads.internal.view.i.b.RewardedVideoEvent.REWARDED_VIDEO_AD_CLICK.getEventName(), d.getClientToken(), a, h,
                adWebView.getViewabilityChecker(), adWebView.getTouchDataRecorder());
    }

    @Override
    public void onLoadStart() {
    }

    @Override
    public void onActivityCreate(Intent intent, Bundle savedInstanceState, AudienceNetworkActivity activity) {
        if (h == null || f == null) {
            return;
        }
        this.g = activity;
        this.g.addBackButtonInterceptor(j);

        e = activity.getRequestedOrientation();
        switch (c.getOrientation()) {
            case PORTRAIT:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case LANDSCAPE:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case UNSPECIFIED:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                break;
            default:
                break;
        }

        l = new com.sdk.facebook.ads.internal.view.f.PlayablePlayerView(f,
                com.sdk.facebook.ads.internal.adapters.b.PlayerData.getPlayableUrl(b), a, h, this, true, false);
        addView(l);
        h.showView(this);
        l.play();
    }

    @Override
    public void saveInstanceState(Bundle outState) {
    }

    @Override
    public void onImpression(com.sdk.facebook.ads.internal.logging.AdEventLogger adEventLogger, com.sdk.facebook.ads.internal.util.views.AdStyle adStyle) {
        if (n == null) {
            n = new com.sdk.facebook.ads.internal.adapters.ImpressionLogger(getContext(), a, adEventLogger, adStyle,
                    new com.sdk.facebook.ads.internal.adapters.ImpressionListener() {
                        @Override
                        public void onImpressionLogged() {
                            if (r.this.h != null) {
                                r.this.h.onEvent(com.sdk.facebook.ads.internal.view.i.b.RewardedVideoEvent.REWARDED_VIDEO_IMPRESSION.getEventName());
                            }
                        }
                    });
            n.setAdData(b);
        }
        n.logImpression();
    }

    @Override
    public void onCtaClick(boolean fromOutside) {
        k_2 = true;
        com.sdk.facebook.ads.internal.view.c.AdWebView adWebView = l.getAdWebView();
        if (adWebView == null) return;
        com.sdk.facebook.ads.internal.view.component.CallToActionView component = a(adWebView);
        component.bind(b.getCtaData(), b.getToken(), new HashMap<String, String>(), fromOutside);
        component.performClick();
    }

    @Override
    public void pause(boolean fromOutside) {
        l.pause();
    }

    @Override
    public void onComplete() {
        m = true;
        String rewardServerUrl = b.getReward().getUrl();
        if (f != null && !TextUtils.isEmpty(rewardServerUrl)) {
            HashMap<String, String> extraHints = new HashMap<>();
            com.sdk.facebook.ads.internal.w.e.RewardServerRequest request = new com.sdk.facebook.ads.internal.w.e.RewardServerRequest(f, extraHints);
            request.setListener(new RewardServerListener(new WeakReference<>(h)));
            request.executeOnExecutor(i, rewardServerUrl);
        }
        if (h != null) {
            h.onEvent(com.sdk.facebook.ads.internal.view.i.b.RewardedVideoEvent.REWARDED_VIDEO_COMPLETE.getEventName(),
                    new com.sdk.facebook.ads.internal.view.i.b.PlaybackInfo(0, 0));
        }
        com.sdk.facebook.ads.internal.view.c.AdWebView adWebView = l.getAdWebView();
        if (k_2 && adWebView != null) {
            com.sdk.facebook.ads.internal.view.component.CallToActionView component = a(adWebView);
            component.bindAndOpen(b.getCtaData(), b.getToken(), new HashMap<String, String>());
        }
    }

    @Override
    public void resume(boolean fromOutside) {
        l.resume();
    }

    @Override
    public void onClose() {
        if (h != null) {
            h.onEvent(com.sdk.facebook.ads.internal.view.i.b.RewardedVideoEvent.REWARDED_VIDEO_END_ACTIVITY.getEventName());
        }
    }

    @Override
    public void onError() {
        if (h != null) {
            h.onEvent(com.sdk.facebook.ads.internal.view.i.b.RewardedVideoEvent.REWARDED_VIDEO_ERROR.getEventName());
        }
    }

    @Override
    public void onDestroy() {
        if (g != null) {
            g.removeBackButtonInterceptor(j);
            g.setRequestedOrientation(e);
        }
        com.sdk.facebook.ads.internal.view.c.AdWebView adWebView = l.getAdWebView();
        if (adWebView != null && !TextUtils.isEmpty(b.getToken())) {
            Map<String, String> viewabilityData = new HashMap<>();
            adWebView.getViewabilityChecker().addViewabilityData(viewabilityData);
            viewabilityData.put("touch", com.sdk.facebook.ads.internal.w.b.JsonUtils.toJson(adWebView.getTouchDataRecorder().getTouchData()));
            a.trackImpression(b.getToken(), viewabilityData);
        }
        l.destroy();
        h = null;
        g = null;
        f = null;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (l.getAdWebView() == null) {
            return;
        }
        if (hasWindowFocus) {
            resume(false);
        } else {
            pause(false);
        }
    }

    @Override
    public void setListener(com.sdk.facebook.ads.internal.view.FullScreenAdView.Listener clickHandler) {
        this.h = clickHandler;
    }

    private static class RewardServerListener implements com.sdk.facebook.ads.internal.w.e.RewardServerRequest.Listener {
        final WeakReference<com.sdk.facebook.ads.internal.view.FullScreenAdView.Listener> a;

        private RewardServerListener(WeakReference<com.sdk.facebook.ads.internal.view.FullScreenAdView.Listener> listenerRef) {
            this.a = listenerRef;
        }

        @Override
        public void onFailure() {
            if (a.get() == null) return;
            a.get().onEvent(com.sdk.facebook.ads.internal.view.i.b.RewardedVideoEvent.REWARD_SERVER_FAILED.getEventName());
        }

        @Override
        public void onResponse(com.sdk.facebook.ads.internal.w.e.RewardServerResponse rewardResponse) {
            if (a.get() == null) return;
            if (rewardResponse == null || !rewardResponse.isSuccessful()) {
                a.get().onEvent(com.sdk.facebook.ads.internal.view.i.b.RewardedVideoEvent.REWARD_SERVER_FAILED.getEventName());
                return;
            }
            a.get().onEvent(com.sdk.facebook.ads.internal.view.i.b.RewardedVideoEvent.REWARD_SERVER_SUCCESS.getEventName());
        }
    }
}
