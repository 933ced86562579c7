/*
 * Builds a full-screen takeover: a vertical body holding a toolbar frame and a browser view with a
 * thin progress bar, covered by a teaser card until the content opens. The content opens through
 * the card's call-to-action listener, or at once when fullAutoplayTeaser is set. loadContent then
 * hides the card and loads the page, and other methods read the card's visibility to tell teaser
 * mode from open mode. Touches pass through handleTouch, which records them and passes clicks on
 * to the overlay button or the swipe-up button. The parent host, held weakly once attached,
 * receives the close and content-opened calls and has a say in back handling.
 */
package com.sdk.facebook.ads.internal.view.component.fullscreen;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.sdk.facebook.ads.internal.view.AdToolbar;
import com.sdk.facebook.ads.internal.view.TakeoverHost;
import com.sdk.facebook.ads.internal.util.views.AdStyle;
import com.sdk.facebook.ads.internal.util.views.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/* Full screen takeover ad view */
class TakeoverAdView extends BaseTakeoverView {

    /**
     * Read from the page info when the view is built and passed to the teaser card by bind.
     */
    private final String displayUrl;

    /* Web view we use to take over app */
    private final com.sdk.facebook.ads.internal.view.browser.BrowserView browserView;

    /* Reports ad events */
    private final com.sdk.facebook.ads.internal.events.AdEventTracker eventTracker;

    /* Track touch data */
    private final AdStyle touchDataRecorder;

    /**
     * Identifies the ad in every click, touch and close event this view reports.
     */
    private final String placementId;

    /* Adds its data to reported event maps */
    private final com.sdk.facebook.ads.internal.logging.AdEventLogger viewabilityChecker;

    /* Button view whose clicks can be proxied on touch */
    private final com.sdk.facebook.ads.internal.view.overlay.OverlayButton overlayButton;

    /* Container the swipe up info and all the content in its box */
    private final TakeoverTeaserContainer teaserContainer;

    /**
     * Decides whether there is a toolbar, the teaser card's top margin and how back presses are
     * handled.
     */
    private final int layoutVariant;

    /**
     * Taken from the teaser view, which may not supply one, so every use checks it for null or
     * goes through isInside.
     */
    @Nullable
    private final SwipeUpCtaView swipeUpCta;

    /* Frame holding the toolbar, hidden until the content is opened */
    private final FrameLayout toolbarFrame;

    /* Keep reference to parent to close ad */
    private WeakReference<TakeoverHost> hostRef;

    /* Height of the progress bar frame */
    private static final int progressBarHeight = (int) (4 * ViewUtils.density);

    /* True while a page is loading */
    private boolean pageLoading = true;

    /* Flag to track if we touched down on CTA button */
    private boolean touchDownOnCta;

    /**
     * The card is created last so that its listener can open the content. When fullAutoplayTeaser
     * is true, the content opens at once and the card is hidden before first display.
     */
    public TakeoverAdView(AdViewConfig config, com.sdk.facebook.ads.internal.adapters.data.AdPresentation presentation, int width, int height, final com.sdk.facebook.ads.internal.actions.WebPageContent content, boolean fullAutoplayTeaser) {
        super(config.getContext());
        eventTracker = config.getEventTracker();
        overlayButton = (com.sdk.facebook.ads.internal.view.overlay.OverlayButton) config.getOverlayButton();
        viewabilityChecker = config.getViewabilityChecker();
        placementId = config.getAdData().getPlacementId();
        touchDataRecorder = config.getTouchDataRecorder();

        displayUrl = config.getAdData().getPageInfo().getDisplayUrl();
        layoutVariant = config.getLayoutVariant();


        // Transparent, so whatever lies behind this view shows around the body and the card.
        ViewUtils.setBackgroundColor(this, Color.TRANSPARENT);

        LinearLayout body = new LinearLayout(config.getContext());
        FrameLayout.LayoutParams bodyParams = new FrameLayout.LayoutParams(-1, -1);
        body.setOrientation(LinearLayout.VERTICAL);
        addView(body, bodyParams);
        // create the toolbar shown above the web view
        AdToolbar toolbar = new AdToolbar(config.getContext(), config.getAdListener(), AdToolbar.CloseButtonStyle.CROSS);
        // Built with the cross style and then switched, so the down arrow is the style that shows.
        toolbar.setCloseButtonStyle(AdToolbar.CloseButtonStyle.DOWN_ARROW);
        toolbar.setPageDetails(config.getAdData().getPageInfo(), config.getAdData().getPlacementId(), 0);
        toolbar.setColors(presentation, true);
        // Only the close control and colors are shown, not the page details.
        toolbar.setDetailsVisible(false);
        toolbar.setToolbarListener(new AdToolbar.Listener() {
            @Override
            public void onCloseClick() {
                // hostRef is set only once attached under a TakeoverHost. The close event is
                // reported only after the content was opened, which is when the card is no longer
                // visible.
                if (hostRef.get() != null) {
                    // The host is closed before the close event is built and reported.
                    hostRef.get().close();
                    if (teaserContainer.getVisibility() != View.VISIBLE) {
                        Map<String, String> data = new HashMap();
                        viewabilityChecker.addViewabilityData(data);
                        // Touch data is sent as JSON under "touch", the same shape as the click,
                        // touch and open reports.
                        data.put("touch", com.sdk.facebook.ads.internal.util.common.JsonUtils.toJson(touchDataRecorder.getTouchData()));
                        eventTracker.trackClose(placementId, data);
                    }
                }
            }
        });

        LinearLayout.LayoutParams wvp;
        // Full width and wrap height. The same params object is reused for the toolbar frame and
        // the progress bar.
        wvp = new LinearLayout.LayoutParams(-1, -2);
        toolbarFrame = new FrameLayout(config.getContext());
        body.addView(toolbarFrame, wvp);
        ViewUtils.setBackgroundColor(toolbarFrame, -433903825);


        FrameLayout.LayoutParams toolbarParams;
        toolbarParams = new FrameLayout.LayoutParams(-1, -2);
        // The toolbar exists only for layout variant 1. Its frame stays invisible until open()
        // shows it, and hideToolbar() hides it again.
        if(config.getLayoutVariant() == 1) {
            toolbarFrame.addView(toolbar, toolbarParams);
            // INVISIBLE rather than GONE keeps the toolbar's height in the body, so the browser
            // below does not move when the toolbar is shown. For other variants the frame has no
            // children.
            toolbarFrame.setVisibility(View.INVISIBLE);
        }

        final FrameLayout progressContainer = new FrameLayout(config.getContext());
        // A full-width strip progressBarHeight tall, which is 8 px at density 2.0.
        FrameLayout.LayoutParams progressParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, progressBarHeight);
        final com.sdk.facebook.ads.internal.view.browser.BrowserProgressBar progressBar;
        progressBar = new com.sdk.facebook.ads.internal.view.browser.BrowserProgressBar(config.getContext(), null, android.R.attr.progressBarStyleHorizontal);
        progressContainer.addView(progressBar, wvp);

        LinearLayout.LayoutParams webParams = new LinearLayout.LayoutParams(-1, -1);
        // pageLoading gates progress updates, so progress that arrives after onPageFinished cannot
        // move the bar. A new page start sets pageLoading again and shows the container.
        browserView = new com.sdk.facebook.ads.internal.view.browser.BrowserView(config.getContext(), new com.sdk.facebook.ads.internal.view.browser.BrowserView.Listener() {
            public void onPageStarted(String url) {
                pageLoading = true;
                progressContainer.setVisibility(View.VISIBLE);
            }

            public void onProgressChanged(int newProgress) {
                if (pageLoading) {
                    progressBar.setProgress(newProgress);
                }
            }

            public void onLinkFollowed(String url) {}

            // The bar is pinned at 100 and the container is set to GONE so it takes no space.
            public void onPageFinished(String url) {
                progressBar.setProgress(100);
                pageLoading = false;
                progressContainer.setVisibility(View.GONE);
            }
        });
        // The progress strip is a child of the browser view, so it draws over the top of the page
        // rather than pushing it down.
        browserView.addView(progressContainer, progressParams);

        // Full height after the toolbar frame, so the browser fills the rest of the body.
        body.addView(browserView, webParams);
        bodyParams.gravity = Gravity.CENTER;
        // the card shown before the content is opened
        teaserContainer = new TakeoverTeaserContainer(config, presentation, width, height, new com.sdk.facebook.ads.internal.view.component.CallToActionView.Listener() {
            @Override
            public void onClicked() {

                TakeoverAdView.this.loadContent(content);
            }
        });
        // Must follow the card's creation, because the button comes from its teaser view.
        swipeUpCta = teaserContainer.teaserView.getSwipeUpCtaButton();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The top margin is the toolbar height for layout variant 1, and 0 for any other value.
        params.setMargins(0, (config.getLayoutVariant() == 1 ? 0 : 1) != 0 ? 0 : AdToolbar.toolbarHeight, 0, 0);
        // Added after the body, so the card covers the toolbar and the browser until it is hidden.
        addView(teaserContainer, params);
        if (fullAutoplayTeaser) {
            // Runs after the card is in place, so loadContent sees it visible, records the open
            // and hides it before first display.
            loadContent(content);
        }
    }

    /**
     * The visible card acts as a one-time guard, because hiding it makes any later call do
     * nothing. Touch data is handed to the content before the URL loads.
     */
    private void loadContent(com.sdk.facebook.ads.internal.actions.WebPageContent content) {
        if (teaserContainer.getVisibility() == View.VISIBLE) {
            Map<String, String> data = new HashMap();
            viewabilityChecker.addViewabilityData(data);
            data.put("touch", com.sdk.facebook.ads.internal.util.common.JsonUtils.toJson(touchDataRecorder.getTouchData()));
            content.addExtraData(data);
            // The card is hidden before the URL loads, so any repeat call from the listener or
            // from autoplay finds it invisible and returns.
            teaserContainer.setVisibility(View.INVISIBLE);
            browserView.loadUrl(content.getUri().toString());
            // Reported after loadUrl is called, once per view because of the visibility guard.
            content.reportOpened();
        }
    }

    /**
     * Edges count as inside. Returns false for a null view and whenever the card is hidden, so no
     * proxied click fires after the content is open.
     */
    private boolean isInside(MotionEvent event, @Nullable View targetView) {
        if (targetView == null) {
            return false;
        }
        boolean inside = true;
        int[] viewLoc = new int[2];
        // Screen coordinates, to match the raw event positions below.
        targetView.getLocationOnScreen(viewLoc);
        // Screen coordinates on both sides, wherever this view lies on the screen.
        boolean inX = event.getRawX() >= ((float) viewLoc[0]) && event.getRawX() <= ((float) (viewLoc[0] + targetView.getWidth()));
        boolean inY = event.getRawY() >= ((float) viewLoc[1]) && event.getRawY() <= ((float) (viewLoc[1] + targetView.getHeight()));
        boolean isVisible = teaserContainer.getVisibility() == View.VISIBLE;
        if (!(inX && inY && isVisible)) {
            inside = false;
        }
        return inside;

    }

    /**
     * While the card is visible, this clicks the swipe-up button if there is one and reports the
     * click. It always reveals the toolbar frame and then calls the parent, which must be a
     * TakeoverHost or the cast throws.
     */
    @Override
    public void open() {
        if (teaserContainer.getVisibility() == View.VISIBLE) {
            if (swipeUpCta != null) {
                // Clicks the swipe-up button, which runs its call-to-action view's click.
                swipeUpCta.performClick();
            }
            Map<String, String> data = new HashMap();
            viewabilityChecker.addViewabilityData(data);
            data.put("touch", com.sdk.facebook.ads.internal.util.common.JsonUtils.toJson(touchDataRecorder.getTouchData()));
            // Reported only while the card is visible. A call after the content is open only
            // reveals the toolbar and notifies the host.
            eventTracker.trackClick(placementId, data);
        }
        // Shown every time, even when the card was already hidden.
        toolbarFrame.setVisibility(View.VISIBLE);
        ((TakeoverHost) getParent()).onContentOpened();
    }

    /**
     * A touch over the overlay button skips touch tracking and clicks that button on release.
     * Elsewhere, the swipe-up button is clicked only if both down (touchDownOnCta) and up landed on
     * it. Any other release is reported through eventTracker.trackTouch. Other actions only feed
     * tracking.
     */
    @Override
    public void handleTouch(MotionEvent event) {

        // False whenever the card is hidden, so after the content opens, releases never go to the
        // overlay button.
        boolean inOverlay = isInside(event, overlayButton);
        if (!inOverlay) {
            // Touches over the overlay button are never recorded, so they are missing from later
            // touch data.
            touchDataRecorder.recordTouch(event, this, this);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Down events only record where the press started. A null swipe-up button gives false
            // here.
            touchDownOnCta = isInside(event, swipeUpCta);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (inOverlay) {
                overlayButton.performClick();
            } else if (swipeUpCta != null && isInside(event, swipeUpCta) && touchDownOnCta) {
                swipeUpCta.performClick();
            } else {
                // The same report shape as clicks and closes, with viewability data plus the
                // recorded touches as JSON.
                Map<String, String> data = new HashMap();
                viewabilityChecker.addViewabilityData(data);
                data.put("touch", com.sdk.facebook.ads.internal.util.common.JsonUtils.toJson(touchDataRecorder.getTouchData()));
                eventTracker.trackTouch(placementId, data);
            }
        }
    }

    public void bind(com.sdk.facebook.ads.internal.adapters.data.AdCard card) {
        // The card shows the card's title and body with the page's display URL.
        teaserContainer.setTexts(card.getTitle(), card.getBody(), displayUrl, false, false);
    }

    @Override
    public void hideToolbar() {
        // INVISIBLE keeps the frame's height in the body, as when the view was built.
        toolbarFrame.setVisibility(View.INVISIBLE);
    }

    /**
     * Returns true when the back press is consumed. For layout variant 1: false if the parent's
     * handlesBack() is true; otherwise go back in web history, or close the parent when there is
     * none. For layout variant 2: consume only if the web view can go back. Any other variant never
     * consumes.
     */
    @Override
    public boolean handleBackPress() {
        // When hostRef is set, the host is asked first and can claim the back press for itself.
        if (layoutVariant == 1 && hostRef.get() != null) {
            if (hostRef.get().handlesBack()) {
                return false;
            } else {
                if (browserView.canGoBack()) {
                    browserView.goBack();
                } else if (hostRef.get() != null) {
                    // With no web history left, the back press closes the host.
                    hostRef.get().close();
                }
                return true;
            }

        }
        // Variant 2 never closes the host on back, and only walks back through web history.
        if (layoutVariant == 2) {
            if (browserView.canGoBack()) {
                browserView.goBack();
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    @Override
    public boolean isContentOpen() {
        // True once the content has been opened.
        return teaserContainer.getVisibility() != View.VISIBLE;
    }


    @Override
    public void pause() {
        // Passes pause to the browser view.
        browserView.onPause();
    }

    @Override
    public void resume() {
        // Passes resume to the browser view.
        browserView.onResume();
    }

    @Override
    public void destroy() {
        // Releases only the browser view. After this the view is not meant to be shown again.
        browserView.destroy();
    }

    /**
     * Held weakly so this view does not keep its parent alive. Left unset when the parent is not a
     * TakeoverHost.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getParent() instanceof TakeoverHost) {
            // Set again on each attach, so it always points to the latest host parent.
            hostRef = new WeakReference((TakeoverHost) getParent());
        }
    }

    /**
     * Every touch passes through handleTouch first, while the return value still comes from the
     * superclass.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        handleTouch(event);
        // handleTouch runs for every event, including those the superclass then handles.
        return super.onTouchEvent(event);
    }

}
