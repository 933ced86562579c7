/* Stand-in for the ad SDK's internal playable player (the SDK is an outside service, not served here). */
package com.sdk.facebook.ads.internal.view.playable;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sdk.facebook.ads.internal.events.AdEventTracker;
import com.sdk.facebook.ads.internal.logging.AdEventLogger;
import com.sdk.facebook.ads.internal.util.views.AdStyle;

/**
 * Plays a rewarded ad's page in a web view. The page reports through links: "fbplayable://complete"
 * when the reward is earned, "fbplayable://click" for its call to action.
 */
public class PlayablePlayerView extends FrameLayout {

    /** Hears the player. */
    public interface Listener {
        /** The page started loading. */
        void onLoadStart();

        /** The page is on screen (impression), with the web view's viewability and touch data. */
        void onImpression(AdEventLogger viewabilityChecker, AdStyle touchDataRecorder);

        /** The page's call to action was tapped. */
        void onCtaClick(boolean fromOutside);

        /** The page was completed: the reward is earned. */
        void onComplete();

        /** The user closed the player after completion. */
        void onClose();

        /** The page could not be played. */
        void onError();
    }

    private final String url;
    private final Listener listener;
    private final TextView closeButton;
    private com.sdk.facebook.ads.internal.view.web.AdWebView webView;
    private boolean shown;
    private boolean completed;

    /**
     * @param showCloseOnComplete whether a close button appears once the page is completed
     * @param closeOnComplete whether the player closes by itself on completion
     */
    public PlayablePlayerView(Context context, String url, AdEventTracker tracker,
            com.sdk.facebook.ads.internal.view.FullScreenAdView.Listener adListener, Listener listener,
            boolean showCloseOnComplete, final boolean closeOnComplete) {
        super(context);
        // The player fills the view that adds it.
        setLayoutParams(new LayoutParams(-1, -1));
        this.url = url;
        this.listener = listener;
        webView = new com.sdk.facebook.ads.internal.view.web.AdWebView(context);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String pageUrl, Bitmap favicon) {
                PlayablePlayerView.this.listener.onLoadStart();
            }

            @Override
            public void onPageFinished(WebView view, String pageUrl) {
                if (!shown && webView != null) {
                    shown = true;
                    PlayablePlayerView.this.listener.onImpression(webView.getViewabilityChecker(), webView.getTouchDataRecorder());
                }
            }

            @Override
            @SuppressWarnings("deprecation")
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                if ("fbplayable://complete".equals(link)) {
                    if (!completed) {
                        completed = true;
                        PlayablePlayerView.this.listener.onComplete();
                        if (closeOnComplete) {
                            PlayablePlayerView.this.listener.onClose();
                        } else {
                            closeButton.setVisibility(View.VISIBLE);
                        }
                    }
                    return true;
                }
                if ("fbplayable://click".equals(link)) {
                    PlayablePlayerView.this.listener.onCtaClick(false);
                    return true;
                }
                return false;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (request.isForMainFrame()) {
                    PlayablePlayerView.this.listener.onError();
                }
            }
        });
        addView(webView, new LayoutParams(-1, -1));
        closeButton = new TextView(context);
        closeButton.setText("\u2715");
        closeButton.setTextSize(20);
        closeButton.setTextColor(0xffffffff);
        closeButton.setPadding(24, 24, 24, 24);
        closeButton.setVisibility(showCloseOnComplete ? View.INVISIBLE : View.GONE);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayablePlayerView.this.listener.onClose();
            }
        });
        addView(closeButton, new LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
    }

    /** Starts playing. */
    public void play() {
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    /** Resumes after a pause. */
    public void resume() {
        if (webView != null) {
            webView.onResume();
        }
    }

    /** Pauses. */
    public void pause() {
        if (webView != null) {
            webView.onPause();
        }
    }

    /** Releases the web view; getAdWebView() is null afterwards. */
    public void destroy() {
        if (webView != null) {
            removeView(webView);
            webView.destroy();
            webView = null;
        }
    }

    public com.sdk.facebook.ads.internal.view.web.AdWebView getAdWebView() {
        return webView;
    }
}
