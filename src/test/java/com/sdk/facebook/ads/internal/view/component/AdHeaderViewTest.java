/*
 * Builds an AdHeaderView with title, rating, subtitle and social text, switches its layout mode,
 * and checks each text's visibility by searching the view tree. Mode true shows the rating and
 * hides the subtitle and the empty social text. Mode false shows the subtitle and hides the rating
 * and the social text even when that text is set. Finally the last child of the header's second
 * row is tapped, and what the click handler receives is recorded.
 */
package com.sdk.facebook.ads.internal.view.component;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sdk.facebook.ads.internal.adapters.data.AdSurface;
import com.sdk.facebook.ads.internal.reporting.ReportData;
import com.sdk.facebook.ads.internal.reporting.ReportingFlow;
import com.sdk.facebook.ads.internal.view.feedback.ReportingFlowListener;
import com.sdk.facebook.ads.internal.view.handlers.AdClickHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The header's layout modes (rating and social in horizontal mode, subtitle in vertical mode, empty
 * items hidden) and the AdChoices tap reaching the click handler with the flow listener.
 */
@RunWith(RobolectricTestRunner.class)
public class AdHeaderViewTest {

    /**
     * Collects the placement id, the fullscreen flag, and whether the flow listener passed in is
     * the one registered on the header.
     */
    private final StringBuilder clicks = new StringBuilder();

    /**
     * Returns the visibility of the first TextView whose text matches, searched depth-first. It
     * returns -1 when none matches, which lets the recursion tell a miss from a hit; on a hit the
     * nested search runs twice.
     */
    private static int shown(ViewGroup root, String text) {
        for (int i = 0; i < root.getChildCount(); i++) {
            final View child = root.getChildAt(i);
            if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) {
                return child.getVisibility();
            }
            if (child instanceof ViewGroup && shown((ViewGroup) child, text) != -1) {
                return shown((ViewGroup) child, text);
            }
        }
        return -1;
    }

    @Test
    public void layoutModesShowTheirItemsAndAdChoicesReachesTheHandler() {
        final ReportingFlowListener listener = new ReportingFlowListener() {
            public void onReportingStarted() {
            }

            public void onReportingReady(ReportData data, ReportingFlow.ReportingAction action) {
            }

            public void onReportingFinished(boolean pending) {
            }
        };
        final AdHeaderView header = new AdHeaderView(RuntimeEnvironment.getApplication(), "P1",
                AdSurface.AdSurfaceKind.CONTEXTUAL_APP, new AdClickHandler() {
                    public void handleAdChoicesClick(String placementId, boolean fullscreen, ReportingFlowListener l) {
                        clicks.append(placementId).append(' ').append(fullscreen).append(' ').append(l == listener);
                    }

                    public void sendAction(String action) {
                    }
                });
        header.setTitle("Example app", true, 16, Color.WHITE);
        header.setRating("4.5", false, 12, Color.WHITE);
        header.setSubtitle("Store", false, 12, Color.WHITE);
        // The social text starts empty, so the "" lookup below finds it.
        header.setSocialText("", false, 12, Color.WHITE);

        header.setLayoutMode(true);
        assertEquals(View.VISIBLE, shown(header, "4.5"));
        assertEquals(View.GONE, shown(header, "Store"));
        assertEquals(View.GONE, shown(header, ""));

        // Setting a non-empty social text does not keep it visible once the mode switches.
        header.setSocialText("2 friends like this", false, 12, Color.WHITE);
        header.setLayoutMode(false);
        assertEquals(View.VISIBLE, shown(header, "Store"));
        assertEquals(View.GONE, shown(header, "4.5"));
        assertEquals(View.GONE, shown(header, "2 friends like this"));
        assertEquals(View.VISIBLE, shown(header, "Example app"));

        header.setAdReportingFlowListener(listener);
        // The AdChoices control is taken as the last child of the header's second child.
        final ViewGroup row = (ViewGroup) header.getChildAt(1);
        row.getChildAt(row.getChildCount() - 1).performClick();
        // The handler gets the header's placement id, fullscreen false, and the exact listener set
        // just before.
        assertEquals("P1 false true", clicks.toString());
    }
}
