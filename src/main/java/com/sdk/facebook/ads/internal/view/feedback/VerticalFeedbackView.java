/*
 * Shows the reporting flow as a vertically scrolling panel: a ScrollView of the given size holding
 * one content column that each step refills. showOverlay puts a cross icon above a centred column
 * of hide, report and ad-choices toggles. showReport puts a back arrow above a ReportFormView for
 * the chosen node, and showFeedback shows only an AdFeedbackView thank-you card. The single
 * iconView is re-added in the overlay and report steps with a new bitmap and listener, and every
 * choice goes out through the inherited callbacks field.
 */
package com.sdk.facebook.ads.internal.view.feedback;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.sdk.facebook.ads.internal.reporting.ReportData;
import com.sdk.facebook.ads.internal.reporting.ReportingFlow;
import com.sdk.facebook.ads.internal.reporting.ReportingResources;
import com.sdk.facebook.ads.internal.events.AdEventTracker;
import com.sdk.facebook.ads.internal.util.views.ViewUtils;
import com.sdk.facebook.ads.internal.util.icons.IconFactory;
import com.sdk.facebook.ads.internal.util.icons.IconType;

/**
 * Reporting flow view for vertical orientation.
 */
public class VerticalFeedbackView extends ReportingFlowView {

    /**
     * These are 8, 10 and 44 dp times density, truncated; at density 3 the icon is 132 px square
     * with 30 px padding.
     */
    private static final int spacing = (int) (8 * ViewUtils.density);
    private static final int padding = (int) (10 * ViewUtils.density);
    private static final int iconSize = (int) (44 * ViewUtils.density);

    private final ScrollView scrollView;
    private final ImageView iconView;
    private final LinearLayout contentContainer;

    public VerticalFeedbackView(final Context context, final AdEventTracker eventTracker, final String placementId, int width, int height) {
        super(context, eventTracker, placementId);

        iconView = new ImageView(getContext());

        iconView.setPadding(padding, padding, padding, padding);
        iconView.setColorFilter(0xff606770);

        LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(iconSize, iconSize);
        // Left gravity keeps the icon at the start edge of the vertical content column.
        iconLp.gravity = Gravity.LEFT;
        iconView.setLayoutParams(iconLp);

        // Setup layout for vertical scrollview
        scrollView = new ScrollView(getContext());
        // fillViewport stretches the content column to at least the scroll view's height, so
        // weight-1 children below the icon can take the leftover height.
        scrollView.setFillViewport(true);
        ViewUtils.setBackgroundColor(scrollView, 0xf2ffffff);

        contentContainer = new LinearLayout(getContext());
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        contentContainer.setPadding(spacing, spacing, spacing, spacing);
        scrollView.addView(contentContainer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));

        addView(scrollView, new LinearLayout.LayoutParams(width, height));
    }

    @Override
    void showReport(final ReportData reportData, final ReportingFlow.ReportingAction action) {
        final boolean isReport = action == ReportingFlow.ReportingAction.REPORT;
        ReportFormView reportView = new ReportFormView(getContext(), reportData, callbacks, isReport ? IconType.REPORT_AD : IconType.HIDE_AD);
        // Zero height with weight 1 makes the form fill whatever height is left below the icon,
        // while its width wraps its content and is centred.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                0
        );
        lp.gravity = Gravity.CENTER;
        lp.weight = 1;

        iconView.setImageBitmap(IconFactory.getBitmap(IconType.BACK_ARROW));
        iconView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callbacks.onContinue();
            }
        });

        ViewUtils.resetView(contentContainer);
        // Scrolling to the top first means the new step starts at its beginning.
        scrollView.fullScroll(FOCUS_UP);
        // Removing all views also detaches iconView, which must have no parent before the next
        // addView or Android throws IllegalStateException.
        contentContainer.removeAllViews();
        contentContainer.addView(iconView);
        contentContainer.addView(reportView, lp);
    }

    @Override
    void showFeedback(final ReportData reportData, final ReportingFlow.ReportingAction action) {
        iconView.setOnClickListener(null);

        String title;
        String subtitle;
        IconType icon;
        int backgroundColor;

        // REPORT selects the report title, report icon and one background colour; any other action
        // uses the hide label, hide icon and another colour.
        if (action == ReportingFlow.ReportingAction.REPORT) {
            title = ReportingResources.getReportTitle(getContext());
            icon = IconType.REPORT_AD;
            backgroundColor = 0xfff7923b;
        } else {
            title = ReportingResources.getHideAdLabel(getContext());
            icon = IconType.HIDE_AD;
            backgroundColor = 0xff3578e5;
        }
        subtitle = ReportingResources.getThankYouMessage(getContext());
        // The card shows the chosen node's title as checkmark text, with no close button and no
        // checkmark, in its small layout.
        AdFeedbackView thankYouView = new AdFeedbackView.Builder(getContext())
                .setListener(callbacks)
                .setTitle(title)
                .setSubtitle(subtitle)
                .setCheckmarkText(reportData.getTitle())
                .setShowCloseButton(false)
                .setIcon(icon)
                .setBackgroundColor(backgroundColor)
                .setLargeLayout(false)
                .setShowCheckmark(false)
                .build();

        // Full width, zero height and weight 1 let the card fill the whole content column.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0
        );
        lp.gravity = Gravity.CENTER;
        lp.weight = 1;

        ViewUtils.resetView(contentContainer);
        scrollView.fullScroll(FOCUS_UP);
        contentContainer.removeAllViews();
        contentContainer.addView(thankYouView, lp);
    }

    @Override
    void clearViews() {
        ViewUtils.removeFromParent(this);
        ViewUtils.clearListeners(this);
    }

    @Override
    void showOverlay() {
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
        report.setOnClickListener(new View.OnClickListener() {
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
        // Each toggle gets 8 dp on every side and is centred horizontally in the options column;
        // all three share this params object.
        lp.setMargins(spacing, spacing, spacing, spacing);
        lp.gravity = Gravity.CENTER;

        LinearLayout optionsView = new LinearLayout(getContext());
        optionsView.setOrientation(LinearLayout.VERTICAL);
        // Despite its name, these params go on optionsView. Weight 1 with zero height gives the
        // options column the height left below the icon, and centre gravity places it in the
        // middle horizontally.
        LinearLayout.LayoutParams scrollViewLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                0
        );
        scrollViewLp.gravity = Gravity.CENTER;
        scrollViewLp.weight = 1;

        ViewUtils.resetView(contentContainer);
        // Clearing the column detaches iconView so it can be added again as the first child.
        contentContainer.removeAllViews();
        contentContainer.addView(iconView);
        contentContainer.addView(optionsView, scrollViewLp);
        // Toggles are added top to bottom as hide, report, then ad choices.
        optionsView.addView(hide, lp);
        optionsView.addView(report, lp);
        optionsView.addView(adChoices, lp);
    }

    @Override
    boolean hasPendingSteps() {
        // Always returns true for this view.
        return true;
    }
}
