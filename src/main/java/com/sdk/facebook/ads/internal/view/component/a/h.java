package com.sdk.facebook.ads.internal.view.component.a;

import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.sdk.facebook.ads.internal.view.i_2;
import com.sdk.facebook.ads.internal.view.u_2;
import com.sdk.facebook.ads.internal.util.views.AdStyle;
import com.sdk.facebook.ads.internal.util.views.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/* Full screen takeover ad view */
class h extends l {

    private final String i;

    /* Web view we use to take over app */
    private final com.sdk.facebook.ads.internal.view.b.f_2 j;

    /* Reports ad events */
    private final com.sdk.facebook.ads.internal.events.AdEventTracker e;

    /* Track touch data */
    private final AdStyle h_3;

    private final String f;

    /* Adds its data to reported event maps */
    private final com.sdk.facebook.ads.internal.logging.AdEventLogger g;

    /* Button view whose clicks can be proxied on touch */
    private final com.sdk.facebook.ads.internal.view.i.c.f_2 k_2;

    /* Container the swipe up info and all the content in its box */
    private final o b;

    private final int l;

    @Nullable
    private final m c;

    /* Frame holding the toolbar, hidden until the content is opened */
    private final FrameLayout d;

    /* Keep reference to parent to close ad */
    private WeakReference<u_2> o;

    /* Height of the progress bar frame */
    private static final int a = (int) (4 * ViewUtils.density);

    /* True while a page is loading */
    private boolean m = true;

    /* Flag to track if we touched down on CTA button */
    private boolean n;

    /**
     * The card is created last so that its listener can open the content. When fullAutoplayTeaser
     * is true, the content opens at once and the card is hidden before first display.
     */
    public h(e_2 config, com.sdk.facebook.ads.internal.adapters.data.AdPresentation presentation, int width, int height, final com.sdk.facebook.ads.internal.a.i content, boolean fullAutoplayTeaser) {
        super(config.a());
        e = config.b();
        k_2 = (com.sdk.facebook.ads.internal.view.i.c.f_2) config.i();
        g = config.e();
        f = config.g().getPlacementId();
        h_3 = config.f();

        i = config.g().getPageInfo().getDisplayUrl();
        l = config.k();


        ViewUtils.setBackgroundColor(this, 0);

        LinearLayout body = new LinearLayout(config.a());
        FrameLayout.LayoutParams bodyParams = new FrameLayout.LayoutParams(-1, -1);
        body.setOrientation(1);
        addView(body, bodyParams);
        // create the toolbar shown above the web view
        i_2 toolbar = new i_2(config.a(), config.c(), i_2.a_2.CROSS);
        toolbar.setCloseButtonStyle(i_2.a_2.DOWN_ARROW);
        toolbar.a(config.g().getPageInfo(), config.g().getPlacementId(), 0);
        toolbar.a(presentation, true);
        toolbar.b(false);
        toolbar.setToolbarListener(new i_2.b_2() {
            @Override
            public void a() {
                // o is set only once this view is attached under a u_2. The close event is
                // reported only after the content was opened, which is when the card is no longer
                // visible.
                if (o.get() != null) {
                    o.get().a();
                    if (b.getVisibility() != View.VISIBLE) {
                        Map<String, String> data = new HashMap();
                        g.addViewabilityData(data);
                        data.put("touch", com.sdk.facebook.ads.internal.w.b.JsonUtils.toJson(h_3.getTouchData()));
                        e.trackClose(f, data);
                    }
                }
            }
        });

        LinearLayout.LayoutParams wvp;
        wvp = new LinearLayout.LayoutParams(-1, -2);
        d = new FrameLayout(config.a());
        body.addView(d, wvp);
        ViewUtils.setBackgroundColor(d, -433903825);


        FrameLayout.LayoutParams toolbarParams;
        toolbarParams = new FrameLayout.LayoutParams(-1, -2);
        // The toolbar exists only when k() is 1. Its frame stays invisible until a() shows it, and
        // b() hides it again.
        if(config.k() == 1) {
            d.addView(toolbar, toolbarParams);
            d.setVisibility(View.INVISIBLE);
        }

        final FrameLayout progressContainer = new FrameLayout(config.a());
        FrameLayout.LayoutParams progressParams = new FrameLayout.LayoutParams(-1, a);
        final com.sdk.facebook.ads.internal.view.b.b_2 progressBar;
        progressBar = new com.sdk.facebook.ads.internal.view.b.b_2(config.a(), null, 16842872);
        progressContainer.addView(progressBar, wvp);

        LinearLayout.LayoutParams webParams = new LinearLayout.LayoutParams(-1, -1);
        // m gates progress updates, so progress that arrives after the finish callback c cannot
        // move the bar. A new page start sets m again and shows the container.
        j = new com.sdk.facebook.ads.internal.view.b.f_2(config.a(), new com.sdk.facebook.ads.internal.view.b.f_2.a_2() {
            public void a(String url) {
                m = true;
                progressContainer.setVisibility(View.VISIBLE);
            }

            public void a(int newProgress) {
                if (m) {
                    progressBar.setProgress(newProgress);
                }
            }

            public void b(String url) {}

            // The bar is pinned at 100 and the container is set to GONE (8) so it takes no space.
            public void c(String url) {
                progressBar.setProgress(100);
                m = false;
                progressContainer.setVisibility(8);
            }
        });
        j.addView(progressContainer, progressParams);

        body.addView(j, webParams);
        bodyParams.gravity = Gravity.CENTER;
        // the card shown before the content is opened
        b = new o(config, presentation, width, height, new com.sdk.facebook.ads.internal.view.component.CallToActionView.Listener() {
            @Override
            public void onClicked() {

                h.this.a(content);
            }
        });
        c = b.a.getSwipeUpCtaButton();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The top margin is i_2.a when k() is 1, and 0 for any other value.
        params.setMargins(0, (config.k() == 1 ? 0 : 1) != 0 ? 0 : i_2.a, 0, 0);
        addView(b, params);
        if (fullAutoplayTeaser) {
            a(content);
        }
    }

    /**
     * The visible card acts as a one-time guard, because hiding it makes any later call do
     * nothing. Touch data is handed to the content before the URL loads.
     */
    private void a(com.sdk.facebook.ads.internal.a.i content) {
        if (b.getVisibility() == View.VISIBLE) {
            Map<String, String> data = new HashMap();
            g.addViewabilityData(data);
            data.put("touch", com.sdk.facebook.ads.internal.w.b.JsonUtils.toJson(h_3.getTouchData()));
            content.a(data);
            b.setVisibility(View.INVISIBLE);
            j.loadUrl(content.c().toString());
            content.a();
        }
    }

    /**
     * Edges count as inside. Returns false for a null view and whenever the card is hidden, so no
     * proxied click fires after the content is open.
     */
    private boolean a(MotionEvent event, @Nullable View targetView) {
        if (targetView == null) {
            return false;
        }
        boolean inside = true;
        int[] viewLoc = new int[2];
        targetView.getLocationOnScreen(viewLoc);
        // Screen coordinates on both sides, wherever this view lies on the screen.
        boolean inX = event.getRawX() >= ((float) viewLoc[0]) && event.getRawX() <= ((float) (viewLoc[0] + targetView.getWidth()));
        boolean inY = event.getRawY() >= ((float) viewLoc[1]) && event.getRawY() <= ((float) (viewLoc[1] + targetView.getHeight()));
        boolean isVisible = b.getVisibility() == View.VISIBLE;
        if (!(inX && inY && isVisible)) {
            inside = false;
        }
        return inside;

    }

    /**
     * While the card is visible, this clicks the swipe-up button if there is one and reports the
     * click. It always reveals the toolbar frame and then calls the parent, which must be a u_2 or
     * the cast throws.
     */
    @Override
    public void a() {
        if (b.getVisibility() == View.VISIBLE) {
            if (c != null) {
                c.performClick();
            }
            Map<String, String> data = new HashMap();
            g.addViewabilityData(data);
            data.put("touch", com.sdk.facebook.ads.internal.w.b.JsonUtils.toJson(h_3.getTouchData()));
            e.trackClick(f, data);
        }
        d.setVisibility(View.VISIBLE);
        ((u_2) getParent()).b();
    }

    /**
     * A touch over k_2 skips touch tracking and clicks k_2 on release. Elsewhere, the swipe-up
     * button is clicked only if both down (n) and up landed on it. Any other release is reported
     * through e.d. Other actions only feed tracking.
     */
    @Override
    public void a(MotionEvent event) {

        boolean inOverlay = a(event, k_2);
        if (!inOverlay) {
            h_3.recordTouch(event, this, this);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            n = a(event, c);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (inOverlay) {
                k_2.performClick();
            } else if (c != null && a(event, c) && n) {
                c.performClick();
            } else {
                Map<String, String> data = new HashMap();
                g.addViewabilityData(data);
                data.put("touch", com.sdk.facebook.ads.internal.w.b.JsonUtils.toJson(h_3.getTouchData()));
                e.trackTouch(f, data);
            }
        }
    }

    public void a(com.sdk.facebook.ads.internal.adapters.data.AdCard card) {
        b.a(card.getTitle(), card.getBody(), i, false, false);
    }

    @Override
    public void b() {
        d.setVisibility(View.INVISIBLE);
    }

    /**
     * Returns true when the back press is consumed. For l of 1: false if the parent's c() is true;
     * otherwise go back in web history, or call the parent's a() when there is none. For l of 2:
     * consume only if the web view can go back. Any other l never consumes.
     */
    @Override
    public boolean c() {
        if (l == 1 && o.get() != null) {
            if (o.get().c()) {
                return false;
            } else {
                if (j.canGoBack()) {
                    j.goBack();
                } else if (o.get() != null) {
                    o.get().a();
                }
                return true;
            }

        }
        if (l == 2) {
            if (j.canGoBack()) {
                j.goBack();
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    @Override
    public boolean d() {
        // True once the content has been opened.
        return b.getVisibility() != View.VISIBLE;
    }


    @Override
    public void e() {
        j.onPause();
    }

    @Override
    public void f() {
        j.onResume();
    }

    @Override
    public void g() {
        j.destroy();
    }

    /**
     * Held weakly so this view does not keep its parent alive. Left unset when the parent is not a
     * u_2.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getParent() instanceof u_2) {
            o = new WeakReference((u_2) getParent());
        }
    }

    /**
     * Every touch passes through a(MotionEvent) first, while the return value still comes from the
     * superclass.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        a(event);
        return super.onTouchEvent(event);
    }

}
