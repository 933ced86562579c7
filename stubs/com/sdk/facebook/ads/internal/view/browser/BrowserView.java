/* Stand-in for the ad SDK's internal browser view (the SDK is an outside service, not served here). */
package com.sdk.facebook.ads.internal.view.browser;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The web view an ad opens its page in, reporting the page's progress to a listener.
 */
public class BrowserView extends WebView {

    /**
     * Hears the pages: onPageStarted(url), onProgressChanged(progress) 0-100, onLinkFollowed(url) a
     * link followed, onPageFinished(url).
     */
    public interface Listener {
        void onPageStarted(String url);

        void onProgressChanged(int progress);

        void onLinkFollowed(String url);

        void onPageFinished(String url);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public BrowserView(Context context, final Listener listener) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                listener.onPageStarted(url);
            }

            @Override
            @SuppressWarnings("deprecation")
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                listener.onLinkFollowed(url);
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                listener.onPageFinished(url);
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                listener.onProgressChanged(progress);
            }
        });
    }
}
