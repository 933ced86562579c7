/* Stand-in for the ad SDK's internal browser view (the SDK is an outside service, not served here). */
package com.sdk.facebook.ads.internal.view.b;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The web view an ad opens its page in, reporting the page's progress to a listener.
 */
public class f_2 extends WebView {

    /** Hears the pages: a(url) started, a(progress) 0-100, b(url) a link followed, c(url) finished. */
    public interface a_2 {
        void a(String url);

        void a(int progress);

        void b(String url);

        void c(String url);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public f_2(Context context, final a_2 listener) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                listener.a(url);
            }

            @Override
            @SuppressWarnings("deprecation")
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                listener.b(url);
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                listener.c(url);
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                listener.a(progress);
            }
        });
    }
}
