/*
 * Shows the reporting flow as a dimmed full-size overlay with a white sheet at the bottom. The
 * sheet is redrawn for each step by the show methods that ReportingFlowView calls. Every screen
 * replaces the single container's children, after starting a transition on this view. The top menu
 * offers hide, report and ad choices. Report forms and the confirmation panel send their events
 * back through the inherited callbacks.
 */
package com.sdk.facebook.ads.internal.view.feedback;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.transition.ChangeBounds;
import android.transition.Explode;
import android.transition.TransitionSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sdk.facebook.ads.internal.events.AdEventTracker;
import com.sdk.facebook.ads.internal.reporting.ReportData;
import com.sdk.facebook.ads.internal.reporting.ReportingFlow;
import com.sdk.facebook.ads.internal.reporting.ReportingResources;
import com.sdk.facebook.ads.internal.util.icons.IconType;
import com.sdk.facebook.ads.internal.util.views.ViewUtils;
import com.sdk.facebook.ads.internal.view.AdView;
import com.sdk.facebook.ads.internal.view.handlers.AdClickHandler;

public class ReportingOverlayView extends ReportingFlowView {

    private static final int smallPadding = (int) (ViewUtils.density * 8);

    /**
     * The only child of this view. Every screen empties it and adds one sheet, so at most one
     * sheet is shown at a time.
     */
    private final RelativeLayout container;

    ReportingOverlayView(
            final Context context,
            final AdEventTracker eventTracker,
            final String placementId,
            final AdView feedbackView,
            final AdClickHandler feedbackBuilder) {
        super(context, eventTracker, placementId, feedbackView, feedbackBuilder);

        container = new RelativeLayout(getContext());
        addView(container, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        // 0x99000000 is black at about 60% opacity (0x99 = 153 of 255), which dims the ad behind
        // the sheet.
        ViewUtils.setBackgroundColor(container, 0x99000000);
        // A tap on the dim area finishes the session with a false argument, which persists the
        // pending steps. Sheets are made clickable so that taps on them do not reach this
        // listener.
        container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callbacks.onFinished(false);
            }
        });
    }

    /**
     * A bottom-anchored sheet: full height for the confirmation panel, content height for the menu
     * and the forms.
     */
    private static RelativeLayout.LayoutParams createContainerParams(boolean full) {
        final RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                full ? RelativeLayout.LayoutParams.MATCH_PARENT : RelativeLayout.LayoutParams.WRAP_CONTENT);
        containerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        return containerParams;
    }

    /**
     * On Lollipop and later, bounds changes and an explode effect run together; older versions
     * fall back to the plain delayed transition in ViewUtils. It is called before the children are
     * swapped.
     */
    private void animateTransition() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final TransitionSet transitionSet = new TransitionSet();
            transitionSet.setOrdering(TransitionSet.ORDERING_TOGETHER);
            transitionSet.addTransition(new ChangeBounds()).addTransition(new Explode());
            ViewUtils.beginTransition(this, transitionSet);
        } else {
            ViewUtils.beginDelayedTransition(this);
        }
    }

    @Override
    public void showReport(final ReportData data, final ReportingFlow.ReportingAction action) {
        // Any action other than REPORT gets the hide title and icon.
        final boolean isReport = (action == ReportingFlow.ReportingAction.REPORT);
        final ReportFormView formView = new ReportFormView(
                getContext(),
                data,
                callbacks,
                isReport ? ReportingResources.getReportTitle(getContext()) : ReportingResources.getHideTitle(getContext()),
                isReport ? IconType.REPORT_AD : IconType.HIDE_AD);
        formView.setClickable(true);
        ViewUtils.setBackgroundColor(formView, Color.WHITE);
        // The horizontal padding is double the vertical: 16 dp at the sides and 8 dp at the top
        // and bottom.
        formView.setPadding(smallPadding * 2, smallPadding, smallPadding * 2, smallPadding);

        animateTransition();

        container.removeAllViews();
        container.addView(formView, createContainerParams(false));
    }

    @Override
    public void showFeedback(final ReportData data, final ReportingFlow.ReportingAction action) {
        // With no chosen action the current screen is left unchanged.
        if (action == ReportingFlow.ReportingAction.NONE) {
            return;
        }

        final boolean isReport = (action == ReportingFlow.ReportingAction.REPORT);
        final AdFeedbackView feedbackView = new AdFeedbackView.Builder(getContext())
                .setListener(callbacks)
                .setTitle(isReport ? ReportingResources.getReportConfirmationTitle(getContext()) : ReportingResources.getHideConfirmationTitle(getContext()))
                .setSubtitle(ReportingResources.getFormSubtitle(getContext()))
                .setCheckmarkText(data.getCheckmarkText())
                .setIcon(isReport ? IconType.REPORT_AD : IconType.HIDE_AD)
                .setBackgroundColor(isReport ? 0xfff7923b : 0xff3578e5)
                .setDismissOnClick(hidden)
                .build();
        ViewUtils.setBackgroundColor(feedbackView, Color.WHITE);

        ViewUtils.beginDelayedTransition(this);

        container.removeAllViews();
        container.addView(feedbackView, createContainerParams(true));
    }

    @Override
    public void clearViews() {
        // The child removal is wrapped between prepareTransition and endTransition from ViewUtils,
        // which leaves the container empty and shows only the dim background.
        ViewUtils.prepareTransition(this);
        container.removeAllViews();
        ViewUtils.endTransition(this);
    }

    @Override
    public void showOverlay() {
        // The hide and report data are fetched only to check whether each branch has any steps.
        final ReportData hideData = ReportingResources.getHideFlowData(getContext());
        final FeedbackItemView hideView = new FeedbackItemView(getContext());
        hideView.bind(
                IconType.HIDE_AD,
                ReportingResources.getHideTitle(getContext()),
                ReportingResources.getHideSubtitle(getContext()));
        hideView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callbacks.onActionSelected(ReportingFlow.ReportingAction.HIDE);
            }
        });

        final ReportData reportData = ReportingResources.getRootFlowData(getContext());
        final FeedbackItemView reportView = new FeedbackItemView(getContext());
        reportView.bind(
                IconType.REPORT_AD,
                ReportingResources.getReportTitle(getContext()),
                ReportingResources.getReportSubtitle(getContext()));
        reportView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callbacks.onActionSelected(ReportingFlow.ReportingAction.REPORT);
            }
        });

        final FeedbackItemView adChoicesView = new FeedbackItemView(getContext());
        adChoicesView.bind(
                IconType.AD_CHOICES_ICON,
                ReportingResources.getAdChoicesText(getContext()),
                "");
        adChoicesView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callbacks.onDismissClicked();
            }
        });

        final LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        final LinearLayout content = new LinearLayout(getContext());
        // Clickable so that taps on the menu are not taken as taps on the dim background.
        content.setClickable(true);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(smallPadding * 2, smallPadding, smallPadding * 2, smallPadding);
        ViewUtils.setBackgroundColor(content, Color.WHITE);

        // Hide and report entries are only offered when they have steps
        if (!hideData.getChildren().isEmpty()) {
            content.addView(hideView, itemParams);
        }

        if (!reportData.getChildren().isEmpty()) {
            content.addView(reportView, itemParams);
        }

        content.addView(adChoicesView, itemParams);

        animateTransition();

        container.removeAllViews();
        container.addView(content, createContainerParams(false));
    }

    @Override
    boolean hasPendingSteps() {
        // Always false, so this view never persists from onDataReady. Its steps are saved on a
        // finish, a dismiss or a pause instead.
        return false;
    }
}
