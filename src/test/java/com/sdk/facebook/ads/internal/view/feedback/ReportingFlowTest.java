/*
 * Drives the ad feedback flow through its views, tapping the matching child as a user would. The
 * tracker and the listener append to one buffer, so the assertions check the order of ad state
 * changes, listener calls and tracked report steps. The overlay test walks the menu, the report
 * choices, back navigation and the confirmation. The factory test maps layout sizes in dp to
 * availability and view type. The last test covers the horizontal row's thank-you text and the
 * AdChoices exit.
 */
package com.sdk.facebook.ads.internal.view.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sdk.facebook.ads.NativeAdLayout;
import com.sdk.facebook.ads.internal.adapters.NativeAdStatus.AdAvailability;
import com.sdk.facebook.ads.internal.events.AdEventTracker;
import com.sdk.facebook.ads.internal.reporting.ReportData;
import com.sdk.facebook.ads.internal.reporting.ReportingFlow;
import com.sdk.facebook.ads.internal.util.views.ViewUtils;
import com.sdk.facebook.ads.internal.view.AdView;
import com.sdk.facebook.ads.internal.view.handlers.AdClickHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/**
 * The reporting flow driven through its views: overlay -> report steps -> confirmation with the
 * listener events and the tracked report; back from a step; the factory's size rules; the
 * horizontal view's thank-you row and the ad choices link.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportingFlowTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Cleared with setLength(0) wherever a test wants to check only what follows.
     */
    private final StringBuilder events = new StringBuilder();

    /**
     * Receives the placement id and the list of recorded steps, in order.
     */
    private final AdEventTracker tracker = new AdEventTracker() {
        @Override
        public void trackReport(String placementId, List<String> steps) {
            events.append("track ").append(placementId).append(' ').append(steps).append(';');
        }
    };

    private final ReportingFlowListener listener = new ReportingFlowListener() {
        public void onReportingStarted() {
            events.append("started;");
        }

        public void onReportingReady(ReportData data, ReportingFlow.ReportingAction action) {
            events.append("ready ").append(data.getTitle()).append(' ').append(action).append(';');
        }

        public void onReportingFinished(boolean pending) {
            events.append("finished ").append(pending).append(';');
        }
    };

    /** The first view of type under root (preorder) that shows text itself or in a child; any with null text. */
    static View find(View root, Class<?> type, String text) {
        // A null text matches any view of the type. Otherwise the text can sit on a descendant, so
        // a container such as FeedbackItemView matches by its label.
        if (type.isInstance(root) && (text == null || hasText(root, text))) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            final View found = find(((ViewGroup) root).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * performClick returns false when the view has no click listener, which fails with the text in
     * the message. A missing view fails with a NullPointerException instead.
     */
    private static void tap(View root, Class<?> type, String text) {
        assertTrue("no " + text, find(root, type, text).performClick());
    }

    @Test
    public void overlayReportStepsConfirmationAndTrackedReport() {
        // Records when the flow marks the ad active and inactive.
        final AdView adView = new AdView() {
            public void setReportingActive(boolean active) {
                events.append("ad active;");
            }

            public void setReportingInactive(boolean inactive) {
                events.append("ad inactive;");
            }
        };
        final ReportingFlowView overlay = ReportingFlowFactory.createOverlay(app, tracker, "P1", adView, null);
        overlay.setAdReportingFlowListener(listener);
        // startReporting activates the ad before the listener hears started.
        overlay.startReporting();
        assertEquals("ad active;started;", events.toString());
        assertTrue(find(overlay, FeedbackItemView.class, "Hide ad") != null);

        tap(overlay, FeedbackItemView.class, "Report ad");
        tap(overlay, ReportingToggleView.class, "Inappropriate");
        assertTrue(find(overlay, ReportingToggleView.class, "Hateful") != null);
        // Back from a step: to the parent's choices, then to the menu.
        tap(find(overlay, ReportFormView.class, null), ImageView.class, null);
        assertTrue(find(overlay, ReportingToggleView.class, "Misleading or scam") != null);
        tap(find(overlay, ReportFormView.class, null), ImageView.class, null);
        assertNull(find(overlay, ReportFormView.class, null));

        tap(overlay, FeedbackItemView.class, "Report ad");
        // A leaf reason replaces the form with the confirmation card and tells the listener the
        // reason and the REPORT action. No report is tracked yet.
        tap(overlay, ReportingToggleView.class, "Misleading or scam");
        assertTrue(find(overlay, AdFeedbackView.class, null) != null);
        assertTrue(find(overlay, TextView.class, "Ad reported") != null);
        assertEquals("ad active;started;ready Misleading or scam REPORT;", events.toString());

        // The privacy link starts an activity for its URL and adds a privacy step.
        tap(overlay, LinearLayout.class, "Ads and your privacy");
        assertEquals("https://www.facebook.com/privacy/policy/",
                shadowOf(app).getNextStartedActivity().getDataString());
        events.setLength(0);
        // The card's cross closes it; the steps stay pending until pauseReporting.
        tap(find(overlay, AdFeedbackView.class, null), ImageView.class, null);
        // Two pause calls yield one inactive, one finished with pending true and one tracked
        // report, so the repeat call adds nothing.
        overlay.pauseReporting();
        overlay.pauseReporting();
        // The steps read step, data, action, then privacy; the back navigations earlier left no
        // step behind.
        assertEquals("ad inactive;finished true;track P1 "
                + Arrays.asList("step REPORT 1", "data report_misleading", "action REPORT", "privacy") + ";", events.toString());

        // a second flow counts its steps from the top again
        overlay.startReporting();
        tap(overlay, FeedbackItemView.class, "Report ad");
        tap(overlay, ReportingToggleView.class, "Misleading or scam");
        events.setLength(0);
        // Only the second flow's three steps are tracked.
        overlay.pauseReporting();
        assertEquals("track P1 " + Arrays.asList("step REPORT 1", "data report_misleading", "action REPORT") + ";",
                events.toString());
    }

    /**
     * Sizes are given in dp and multiplied by ViewUtils.density; for example, 200 dp at density
     * 1.5 lays out 300 px.
     */
    private NativeAdLayout layout(float widthDp, float heightDp) {
        final NativeAdLayout layout = new NativeAdLayout(app);
        layout.layout(0, 0, (int) (widthDp * ViewUtils.density), (int) (heightDp * ViewUtils.density));
        return layout;
    }

    @Test
    public void availabilityAndViewFollowTheLayoutSize() {
        // A null layout and a layout never laid out get separate answers. The minimum is 200 by 50
        // dp inclusive: at 199 wide or 49 tall it is too small, and createView returns null.
        assertEquals(AdAvailability.NO_NATIVE_AD_LAYOUT, ReportingFlowFactory.checkAvailability(null));
        assertEquals(AdAvailability.TOO_SMALL, ReportingFlowFactory.checkAvailability(new NativeAdLayout(app)));
        assertEquals(AdAvailability.TOO_SMALL, ReportingFlowFactory.checkAvailability(layout(199, 300)));
        assertNull(ReportingFlowFactory.createView(app, tracker, "P1", layout(300, 49)));
        assertEquals(AdAvailability.AVAILABLE, ReportingFlowFactory.checkAvailability(layout(200, 50)));
        // At the minimum height the view is horizontal; at 200 dp tall it is vertical.
        assertTrue(ReportingFlowFactory.createView(app, tracker, "P1", layout(200, 50)) instanceof HorizontalFeedbackView);
        assertTrue(ReportingFlowFactory.createView(app, tracker, "P1", layout(200, 200)) instanceof VerticalFeedbackView);
    }

    @Test
    public void horizontalFeedbackReplacesTheRowAndAdChoicesOpensItsLink() {
        final FrameLayout host = new FrameLayout(app);
        // At 60 dp tall the factory gives a horizontal row.
        final ReportingFlowView row = ReportingFlowFactory.createView(app, tracker, "P2", layout(300, 60));
        host.addView(row);
        row.setAdReportingFlowListener(listener);
        row.startReporting();
        tap(row, ReportingToggleView.class, "Hide ad");
        tap(row, ReportingToggleView.class, "Not relevant");
        // After a hide reason, the row's container holds only the thank-you text.
        final ViewGroup container = (ViewGroup) row.getChildAt(0);
        assertEquals(1, container.getChildCount());
        assertEquals("Thanks for your feedback", ((TextView) container.getChildAt(0)).getText().toString());
        // Here the report is tracked before ready and without any pause call, the reverse of the
        // overlay's order.
        assertEquals("started;track P2 " + Arrays.asList("step HIDE 1", "data hide_irrelevant", "action HIDE")
                + ";ready Not relevant HIDE;", events.toString());

        events.setLength(0);
        final ReportingFlowView other = ReportingFlowFactory.createView(app, tracker, "P2", layout(300, 60));
        host.addView(other);
        other.setAdReportingFlowListener(listener);
        other.startReporting();
        tap(other, ReportingToggleView.class, "AdChoices");
        // AdChoices removes the row from its parent, opens the opt-out link and tracks only a
        // dismiss step.
        assertNull(other.getParent());
        assertEquals("https://optout.aboutads.info/", shadowOf(app).getNextStartedActivity().getDataString());
        assertEquals("started;track P2 [dismiss];", events.toString());
    }
}
