/*
 * Checks the ad card views, the fullscreen takeover and LayoutUtils' numeric rules. data builds
 * one-card AdData from an image size, a CTA URL and video and playable flags. card passes that
 * data and a layout variant through ComponentFactory, and the assertions read back which card
 * class was chosen and how it sized the ad view. The takeover tests put a TakeoverAdFactory view
 * inside a Host that counts opens and closes, then drive open, back presses, the toolbar and raw
 * touches. The tracker records clicks and closes by placement id into events, which each test
 * starts empty.
 */
package com.sdk.facebook.ads.internal.view.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sdk.facebook.ads.internal.adapters.data.AdCard;
import com.sdk.facebook.ads.internal.adapters.data.AdData;
import com.sdk.facebook.ads.internal.adapters.data.AdPresentation;
import com.sdk.facebook.ads.internal.events.AdEventTracker;
import com.sdk.facebook.ads.internal.logging.AdEventLogger;
import com.sdk.facebook.ads.internal.util.views.AdStyle;
import com.sdk.facebook.ads.internal.view.component.fullscreen.AdViewConfig;
import com.sdk.facebook.ads.internal.view.component.fullscreen.TakeoverAdFactory;
import com.sdk.facebook.ads.internal.view.component.fullscreen.BaseTakeoverView;
import com.sdk.facebook.ads.internal.view.component.fullscreen.SwipeUpCtaView;
import com.sdk.facebook.ads.internal.view.component.cards.BaseAdComponent;
import com.sdk.facebook.ads.internal.view.component.cards.BottomOverlayCard;
import com.sdk.facebook.ads.internal.view.component.cards.ComponentConfig;
import com.sdk.facebook.ads.internal.view.component.cards.ComponentFactory;
import com.sdk.facebook.ads.internal.view.component.cards.LayoutUtils;
import com.sdk.facebook.ads.internal.view.component.cards.PortraitAdView;
import com.sdk.facebook.ads.internal.view.component.cards.SimpleCard;
import com.sdk.facebook.ads.internal.view.feedback.ReportingFlowListener;
import com.sdk.facebook.ads.internal.view.handlers.AdClickHandler;
import com.sdk.facebook.ads.internal.view.TakeoverHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** The ad cards, the takeover view and LayoutUtils' rules, driven through the first commit's code. */
@RunWith(RobolectricTestRunner.class)
public class AdComponentsTest {

    /**
     * JUnit makes a new instance per test, so each test gets its own set-up activity whose window
     * and display metrics the views use.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> events = new ArrayList<>();
    /**
     * Only click and close are recorded, as the kind followed by the placement id.
     */
    private final AdEventTracker tracker = new AdEventTracker() {
        @Override
        public void trackClick(String id, Map<String, String> data) {
            events.add("click " + id);
        }

        @Override
        public void trackClose(String id, Map<String, String> data) {
            events.add("close " + id);
        }
    };

    /**
     * One card with a blank image URL of the given pixel size. The same AdPresentation fills both
     * presentation slots, and its second colour is the one later read back as the text colour.
     */
    private static AdData data(int w, int h, String ctaUrl, boolean video, boolean playable) {
        AdCard card = new AdCard("Title", "Body", new AdCard.Image("", w, h),
                new AdCard.CtaData("Install", ctaUrl), video, playable);
        AdPresentation look = new AdPresentation(0xffffffff, 0xff000000, 0xff3578e5);
        return new AdData("placement-1", new AdData.PageInfo("Page", "example.com"), look, look,
                Collections.singletonList(card));
    }

    /**
     * The other inputs are shared, so the factory's class choice varies only with the variant and
     * the card's flags.
     */
    private BaseAdComponent card(AdData data, int variant, AdClickHandler clicks, View adView) {
        Context ctx = activity;
        return ComponentFactory.create(new ComponentConfig.Builder(ctx, tracker, clicks, data, adView,
                new AdEventLogger(adView), new AdStyle()).setLayoutVariant(variant).build());
    }

    @Test
    public void factoryBuildsTheCardAndItsCtaReachesTheClickListener() {
        final List<String> actions = new ArrayList<>();
        AdClickHandler clicks = new AdClickHandler() {
            @Override
            public void handleAdChoicesClick(String placementId, boolean fullscreen, ReportingFlowListener l) {
            }

            @Override
            public void sendAction(String action) {
                actions.add(action);
            }
        };
        View adView = new View(activity);
        // Variant 1 with a plain image gives a SimpleCard that keeps margins rather than going
        // full bleed.
        BaseAdComponent simple = card(data(1200, 628, "https://example.com/app", false, false), 1, clicks, adView);
        assertTrue(simple instanceof SimpleCard);
        assertFalse(simple.isFullBleed());
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        // The ad view's height is the screen width less two margins, divided by the aspect ratio
        // 1200/628 ≈ 1.911 and truncated. For example, a 320 px width with 16 px margins gives 288
        // / 1.911 = 150.
        assertEquals((int) ((width - 2 * SimpleCard.margin) / (1200 / 628f)), adView.getLayoutParams().height);
        assertEquals("Install", simple.getCtaButton().getText().toString());
        // One CTA tap does two things: it sends ACTION_CLICKED to the click handler and tracks a
        // click for the placement.
        simple.getCtaButton().performClick();
        assertEquals(Collections.singletonList(BaseAdComponent.ACTION_CLICKED), actions);
        assertEquals(Collections.singletonList("click placement-1"), events);

        // Variant 2 with the same image gives a full-bleed bottom overlay.
        BaseAdComponent overlay = card(data(1200, 628, "https://example.com/app", false, false), 2, clicks, new View(activity));
        assertTrue(overlay instanceof BottomOverlayCard);
        assertTrue(overlay.isFullBleed());
        // A video card at variant 1 gives a PortraitAdView instead of a SimpleCard.
        assertTrue(card(data(1200, 628, "fbad://video", true, false), 1, clicks, new View(activity))
                instanceof PortraitAdView);
        // The landscape video card's texts stand on its own panel, in the ad's text colour.
        BaseAdComponent landscape = card(data(1200, 628, "fbad://video", true, false), 2, clicks, new View(activity));
        // find returns the first TextView in preorder, and that is the one whose colour is
        // checked.
        assertEquals(0xff000000, find(landscape, TextView.class).getCurrentTextColor());
    }

    @Test
    public void layoutUtilsAspectAndOverlayRules() {
        // getAspectRatio is width over height; a zero height yields -1 instead of a division by
        // zero.
        AdCard wide = data(1200, 628, "", false, false).getCards().get(0);
        assertEquals(1200 / 628f, LayoutUtils.getAspectRatio(wide), 1e-6);
        assertEquals(-1f, LayoutUtils.getAspectRatio(data(100, 0, "", false, false).getCards().get(0)), 0);
        // The threshold is strict at 0.9: 0.89 is below it, 0.9 is not.
        assertTrue(LayoutUtils.isBelowAspectThreshold(0.89));
        assertFalse(LayoutUtils.isBelowAspectThreshold(0.9));
        // Variant 2 gives an overlay at ratio 1.91. At variant 1 the same ratio with 0 gives none,
        // while a tall 0.3 ratio or a second argument of 10000 each force one.
        assertTrue(LayoutUtils.shouldUseOverlay(2, 0, 1.91));
        assertFalse(LayoutUtils.shouldUseOverlay(1, 0, 1.91));
        assertTrue(LayoutUtils.shouldUseOverlay(1, 0, 0.3));
        assertTrue(LayoutUtils.shouldUseOverlay(1, 10000, 1.91));
    }

    /** A takeover's host: it counts opens and closes. */
    private static class Host extends FrameLayout implements TakeoverHost {
        /**
         * Incremented by the takeover through TakeoverHost, and asserted after open, back presses
         * and toolbar taps.
         */
        int opened;
        int closed;

        Host(Context context) {
            super(context);
        }

        @Override
        public void close() {
            closed++;
        }

        @Override
        public void onContentOpened() {
            opened++;
        }

        /**
         * Returns false, so the host claims no back handling of its own.
         */
        @Override
        public boolean handlesBack() {
            return false;
        }
    }

    /**
     * Preorder depth-first search for the first view of the given type, or null. It reaches the
     * takeover's inner BrowserView, toolbar and swipe-up button.
     */
    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void takeoverOpensItsContentAndBackWalksHistoryThenCloses() {
        View adView = new View(activity);
        // A playable card with a web CTA URL; the takeover tests all use the same null handler and
        // trailing arguments.
        AdViewConfig config = new AdViewConfig(activity, tracker, null, adView, new AdEventLogger(adView), new AdStyle(),
                data(1200, 628, "https://example.com/play", false, true), null, null, 0, 1);
        // The factory gets a size of 320 by 400, and the takeover starts with its content closed.
        BaseTakeoverView takeover = TakeoverAdFactory.create(config, 320, 400, false);
        assertNotNull(takeover);
        Host host = new Host(activity);
        host.addView(takeover);
        activity.setContentView(host);
        // Idling runs the work posted by setContentView, so the view is attached and laid out
        // before the first check.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(takeover.isContentOpen());

        // open shows the content, tells the host once, loads the CTA URL into a BrowserView and
        // tracks a click.
        takeover.open();
        assertTrue(takeover.isContentOpen());
        assertEquals(1, host.opened);
        com.sdk.facebook.ads.internal.view.browser.BrowserView web = find(takeover, com.sdk.facebook.ads.internal.view.browser.BrowserView.class);
        assertEquals("https://example.com/play", shadowOf(web).getLastLoadedUrl());
        assertTrue(events.contains("click placement-1"));

        // With two history entries, the first back press is spent on one goBack without closing.
        // The next one closes through the host.
        shadowOf(web).pushEntryToHistory("https://example.com/play");
        shadowOf(web).pushEntryToHistory("https://example.com/play/2");
        assertTrue(takeover.handleBackPress());
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertEquals(0, host.closed);
        assertTrue(takeover.handleBackPress());
        assertEquals(1, host.closed);

        com.sdk.facebook.ads.internal.view.AdToolbar toolbar = find(takeover, com.sdk.facebook.ads.internal.view.AdToolbar.class);
        // The toolbar's first child acts as close: it closes through the host a second time and
        // tracks a close for the placement.
        toolbar.getChildAt(0).performClick();
        assertEquals(2, host.closed);
        assertTrue(events.contains("close placement-1"));
    }

    @Test
    public void aTouchOnTheSwipeUpButtonOpensATakeoverBelowTheScreenTop() {
        View adView = new View(activity);
        AdViewConfig config = new AdViewConfig(activity, tracker, null, adView, new AdEventLogger(adView), new AdStyle(),
                data(1200, 628, "https://example.com/play", false, true), null, null, 0, 1);
        BaseTakeoverView takeover = TakeoverAdFactory.create(config, 320, 400, false);
        Host host = new Host(activity);
        // Top padding of 300 places the takeover below the screen top, so its own coordinates and
        // screen coordinates differ by that offset.
        host.setPadding(0, 300, 0, 0);
        host.addView(takeover);
        activity.setContentView(host);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        SwipeUpCtaView swipeUp = find(takeover, SwipeUpCtaView.class);
        // at holds the button's screen position and origin the takeover's; the difference is the
        // button's place inside the takeover.
        int[] at = new int[2];
        int[] origin = new int[2];
        swipeUp.getLocationOnScreen(at);
        takeover.getLocationOnScreen(origin);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // as the touch reaches the takeover: in its own coordinates, raw ones on the screen
            MotionEvent touch = MotionEvent.obtain(0, 0, action, at[0] + swipeUp.getWidth() / 2f,
                    at[1] + swipeUp.getHeight() / 2f, 0);
            // Subtracting the takeover's origin turns the screen point at the button's centre into
            // takeover-local x and y, while the raw values stay on screen. For example, with
            // origin y 300 and the button centred at screen y 650, the event's y becomes 350.
            touch.offsetLocation(-origin[0], -origin[1]);
            takeover.handleTouch(touch);
        }
        // A down then an up on the button count as a tap that opens the content.
        assertTrue(takeover.isContentOpen());
    }

    @Test
    public void takeoverNeedsAPlayableWebCard() {
        View adView = new View(activity);
        AdViewConfig config = new AdViewConfig(activity, tracker, null, adView, new AdEventLogger(adView), new AdStyle(),
                data(1200, 628, "https://example.com/play", false, false), null, null, 0, 1);
        // Without the playable flag the factory returns null instead of a takeover.
        assertEquals(null, TakeoverAdFactory.create(config, 320, 400, false));
    }
}
