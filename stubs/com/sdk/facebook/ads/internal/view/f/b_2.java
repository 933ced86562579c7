/* Stand-in for the ad SDK's internal playable player (the SDK is an outside service, not served here). */
package com.sdk.facebook.ads.internal.view.f;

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
public class b_2 extends FrameLayout {

    /** Hears the player. */
    public interface c_2 {
        /** The page started loading. */
        void a();

        /** The page is on screen (impression), with the web view's viewability and touch data. */
        void a(AdEventLogger viewabilityChecker, AdStyle touchDataRecorder);

        /** The page's call to action was tapped. */
        void a(boolean fromOutside);

        /** The page was completed: the reward is earned. */
        void b();

        /** The user closed the player after completion. */
        void c();

        /** The page could not be played. */
        void d();
    }

    private final String url;
    private final c_2 listener;
    private final TextView closeButton;
    private com.sdk.facebook.ads.internal.view.c.a_2 webView;
    private boolean shown;
    private boolean completed;

    /**
     * @param showCloseOnComplete whether a close button appears once the page is completed
     * @param closeOnComplete whether the player closes by itself on completion
     */
    public b_2(Context context, String url, AdEventTracker tracker,
            com.sdk.facebook.ads.internal.view.a_2.a_3 adListener, c_2 listener,
            boolean showCloseOnComplete, final boolean closeOnComplete) {
        super(context);
        // The player fills the view that adds it.
        setLayoutParams(new LayoutParams(-1, -1));
        this.url = url;
        this.listener = listener;
        webView = new com.sdk.facebook.ads.internal.view.c.a_2(context);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String pageUrl, Bitmap favicon) {
                b_2.this.listener.a();
            }

            @Override
            public void onPageFinished(WebView view, String pageUrl) {
                if (!shown && webView != null) {
                    shown = true;
                    b_2.this.listener.a(webView.getViewabilityChecker(), webView.getTouchDataRecorder());
                }
            }

            @Override
            @SuppressWarnings("deprecation")
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                if ("fbplayable://complete".equals(link)) {
                    if (!completed) {
                        completed = true;
                        b_2.this.listener.b();
                        if (closeOnComplete) {
                            b_2.this.listener.c();
                        } else {
                            closeButton.setVisibility(View.VISIBLE);
                        }
                    }
                    return true;
                }
                if ("fbplayable://click".equals(link)) {
                    b_2.this.listener.a(false);
                    return true;
                }
                return false;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (request.isForMainFrame()) {
                    b_2.this.listener.d();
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
                b_2.this.listener.c();
            }
        });
        addView(closeButton, new LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
    }

    /** Starts playing. */
    public void c() {
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    /** Resumes after a pause. */
    public void d() {
        if (webView != null) {
            webView.onResume();
        }
    }

    /** Pauses. */
    public void e() {
        if (webView != null) {
            webView.onPause();
        }
    }

    /** Releases the web view; getAdWebView() is null afterwards. */
    public void f() {
        if (webView != null) {
            removeView(webView);
            webView.destroy();
            webView = null;
        }
    }

    public com.sdk.facebook.ads.internal.view.c.a_2 getAdWebView() {
        return webView;
    }
}
