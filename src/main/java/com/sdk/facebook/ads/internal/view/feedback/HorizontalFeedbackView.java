/*
 * Shows the ad reporting flow as a single strip inside a container of the given width and height.
 * The strip has an icon button on the left and a horizontally scrolling row of toggle options to
 * its right. showOverlay fills the row with hide, report and ad-choices toggles under a cross
 * icon, and showReport swaps in one toggle per child of a ReportData under a back arrow.
 * showFeedback replaces everything in the container with a centred thank-you label. Every tap is
 * handed to the inherited callbacks field, which picks the next step.
 */
package com.sdk.facebook.ads.internal.view.feedback;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sdk.facebook.ads.internal.reporting.ReportData;
import com.sdk.facebook.ads.internal.reporting.ReportingFlow;
import com.sdk.facebook.ads.internal.reporting.ReportingResources;
import com.sdk.facebook.ads.internal.events.AdEventTracker;
import com.sdk.facebook.ads.internal.util.views.ViewUtils;
import com.sdk.facebook.ads.internal.util.icons.IconFactory;
import com.sdk.facebook.ads.internal.util.icons.IconType;

public class HorizontalFeedbackView extends ReportingFlowView {

    /**
     * These are 4, 10 and 44 dp times density, truncated to whole pixels. At density 2 the icon is
     * 88 px square with 20 px padding per side, leaving 48 px for the bitmap.
     */
    private static final int margin = (int) (4 * ViewUtils.density);
    private static final int padding = (int) (10 * ViewUtils.density);
    private static final int iconSize = (int) (44 * ViewUtils.density);

    private final LinearLayout optionsContainer;
    private final LinearLayout container;
    private final HorizontalScrollView scrollView;
    private final ImageView iconView;

    /**
     * The icon is added to the container first so it stays at the left, and the full-width scroll
     * view takes the rest of the row.
     */
    public HorizontalFeedbackView(final Context context, final AdEventTracker eventTracker, final String placementId, int width, int height) {
        super(context, eventTracker, placementId);

        iconView = new ImageView(getContext());

        iconView.setPadding(padding, padding, padding, padding);
        iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The colour filter stays on the view, so it tints every bitmap set later, both the back
        // arrow and the cross.
        iconView.setColorFilter(0xff606770);

        LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(iconSize, iconSize);
        iconLp.gravity = Gravity.CENTER_VERTICAL;

        // Setup layout for horizontal scrollview
        optionsContainer = new LinearLayout(getContext());
        optionsContainer.setOrientation(LinearLayout.HORIZONTAL);

        // The same params are used for the scroll view in the container and for the options row
        // inside the scroll view.
        final LinearLayout.LayoutParams fillWidth = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        fillWidth.gravity = Gravity.CENTER;

        scrollView = new HorizontalScrollView(getContext());
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setLayoutParams(fillWidth);
        scrollView.addView(optionsContainer, fillWidth);

        container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.HORIZONTAL);
        ViewUtils.setBackgroundColor(container, 0xf2ffffff);
        // With motion-event splitting off, touches are not split between the icon and an option
        // pressed at the same time.
        container.setMotionEventSplittingEnabled(false);

        container.addView(iconView, iconLp);
        container.addView(scrollView, fillWidth);

        // The container is sized exactly to the width and height passed to the constructor.
        addView(container, new FrameLayout.LayoutParams(width, height));
    }

    @Override
    public void showReport(final ReportData reportData, final ReportingFlow.ReportingAction action) {
        ViewUtils.resetView(container);

        iconView.setImageBitmap(IconFactory.getBitmap(IconType.BACK_ARROW));
        iconView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callbacks.onContinue();
            }
        });

        // Reset ScrollView to the left
        optionsContainer.removeAllViews();
        scrollView.fullScroll(HorizontalFeedbackView.FOCUS_LEFT);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        // There is no left margin, only 4 dp on the right, top and bottom, so the first option
        // sits next to the icon and neighbours are one margin apart; all toggles share this one
        // params object.
        lp.setMargins(0, margin, margin, margin);

        // Toggles are made one per child in getChildren order, so an empty list leaves only the
        // back arrow.
        for (final ReportData child: reportData.getChildren()) {
            ReportingToggleView view = new ReportingToggleView(getContext());
            view.setLabelAndIcon(child.getTitle(), null);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toggle flips its own state first, and then the chosen child is handed to
                    // the callbacks.
                    view.toggle();
                    callbacks.onDataReady(child);
                }
            });
            optionsContainer.addView(view, lp);
        }
    }

    @Override
    public void showFeedback(final ReportData reportData, final ReportingFlow.ReportingAction action) {
        // The icon's listener is cleared here, and the icon itself is removed below along with the
        // scroll view, so the label ends up alone in the container.
        iconView.setOnClickListener(null);

        TextView label = new TextView(getContext());
        ViewUtils.setTextStyle(label, true, 14);
        label.setText(ReportingResources.getThankYouMessage(getContext()));
        label.setGravity(Gravity.CENTER);

        ViewUtils.resetView(container);
        container.removeAllViews();
        container.addView(label, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        ));
        // A clickable label consumes taps on the strip, so they are not handed on to views behind
        // it.
        label.setClickable(true);
    }

    @Override
    public void showOverlay() {
        iconView.setImageBitmap(IconFactory.getBitmap(IconType.CROSS));
        iconView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callbacks.onContinue();
            }
        });

        // Hide ad
        final ReportingToggleView hide = new ReportingToggleView(getContext());
        hide.setLabelAndIcon(ReportingResources.getHideAdLabel(getContext()), IconType.HIDE_AD);
        hide.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide.toggle();
                callbacks.onActionSelected(ReportingFlow.ReportingAction.HIDE);
            }
        });

        // Report ad
        final ReportingToggleView report = new ReportingToggleView(getContext());
        report.setLabelAndIcon(ReportingResources.getReportAdLabel(getContext()), IconType.REPORT_AD);
        report.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                report.toggle();
                callbacks.onActionSelected(ReportingFlow.ReportingAction.REPORT);
            }
        });

        // About ad choices
        final ReportingToggleView adChoices = new ReportingToggleView(getContext());
        adChoices.setLabelAndIcon(ReportingResources.getAdChoicesLabel(getContext()), IconType.AD_CHOICES_ICON);
        adChoices.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                adChoices.toggle();
                callbacks.onDismissClicked();
            }
        });

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        // Uses the same spacing as showReport: no left margin and 4 dp on the other sides.
        lp.setMargins(0, margin, margin, margin);

        ViewUtils.resetView(container);
        // The row is emptied before the three toggles are added in order, so a repeated call
        // replaces them rather than stacking them.
        optionsContainer.removeAllViews();
        optionsContainer.addView(hide, lp);
        optionsContainer.addView(report, lp);
        optionsContainer.addView(adChoices, lp);
    }

    @Override
    boolean hasPendingSteps() {
        // Always returns true for this view.
        return true;
    }

    @Override
    void clearViews() {
        ViewUtils.removeFromParent(this);
        ViewUtils.clearListeners(this);
    }
}
