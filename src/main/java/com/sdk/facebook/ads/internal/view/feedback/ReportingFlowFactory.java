/*
 * Picks which reporting view fits a native ad layout, based on the layout's current pixel size. A
 * layout at least 200 dp square gets the vertical view; one at least 200 by 50 dp gets the
 * horizontal view. Smaller layouts, or a missing layout, get no view. A layout that has not been
 * measured yet reports 0 by 0, so it counts as too small.
 */
package com.sdk.facebook.ads.internal.view.feedback;

import android.content.Context;
import android.support.annotation.Nullable;

import com.sdk.facebook.ads.NativeAdLayout;
import com.sdk.facebook.ads.internal.adapters.NativeAdStatus;
import com.sdk.facebook.ads.internal.events.AdEventTracker;
import com.sdk.facebook.ads.internal.util.views.ViewUtils;
import com.sdk.facebook.ads.internal.view.AdView;
import com.sdk.facebook.ads.internal.view.handlers.AdClickHandler;

public class ReportingFlowFactory {

    /**
     * The three thresholds are in dp, converted to pixels with the screen density; at density 2
     * they are 400, 400 and 100 pixels.
     */
    private static final int minLargeSize = (int) (ViewUtils.density * 200);
    private static final int minSmallWidth = (int) (ViewUtils.density * 200);
    private static final int minSmallHeight = (int) (ViewUtils.density * 50);

    /**
     * Any size that passes the large test also passes the small test (200 by 200 meets 200 by 50),
     * so AVAILABLE really depends on the small test alone. Example at density 1: 300 by 40 fails
     * both tests and gives TOO_SMALL.
     */
    public static NativeAdStatus.AdAvailability checkAvailability(@Nullable final NativeAdLayout layout) {
        if (layout == null) {
            return NativeAdStatus.AdAvailability.NO_NATIVE_AD_LAYOUT;
        }
        final int width = layout.getWidth();
        final int height = layout.getHeight();
        final boolean isLargeEnough = width >= minLargeSize && height >= minLargeSize;
        final boolean isSmallEnough = width >= minSmallWidth && height >= minSmallHeight;

        return (isLargeEnough || isSmallEnough) ? NativeAdStatus.AdAvailability.AVAILABLE : NativeAdStatus.AdAvailability.TOO_SMALL;
    }

    /**
     * Tests the large size first so a big layout gets the vertical view. At density 1, 300 by 120
     * fails the large test (120 < 200) and passes the small one, so it gets a horizontal view. 150
     * by 300 fails both and returns null.
     */
    @Nullable
    public static ReportingFlowView createView(
            final Context context,
            final AdEventTracker eventTracker,
            final String placementId,
            @Nullable final NativeAdLayout layout) {
        if (layout == null) {
            return null;
        }

        final int width = layout.getWidth();
        final int height = layout.getHeight();
        final boolean isLargeEnough = width >= minLargeSize && height >= minLargeSize;
        final boolean isSmallEnough = width >= minSmallWidth && height >= minSmallHeight;
        if (isLargeEnough) {
            return new VerticalFeedbackView(context, eventTracker, placementId, width, height);
        }
        if (isSmallEnough) {
            return new HorizontalFeedbackView(context, eventTracker, placementId, width, height);
        }
        return null;
    }

    /**
     * Needs no size check: the overlay is returned for any inputs and is laid over the given ad
     * view.
     */
    public static ReportingFlowView createOverlay(
            final Context context,
            final AdEventTracker eventTracker,
            final String placementId,
            final AdView feedbackView,
            final AdClickHandler feedbackBuilder) {
        return new ReportingOverlayView(context, eventTracker, placementId, feedbackView, feedbackBuilder);
    }
}
