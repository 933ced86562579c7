/*
 * Builds a full-size confirmation panel for the end of a reporting choice. It has a header with an
 * optional close button, a centered body and a footer link. The body holds a tinted circular icon,
 * a title, a subtitle and an optional preselected checkmark toggle. Callers set options on Builder
 * and call build, which hands the builder to the private constructor; that constructor reads every
 * builder field once and keeps only the listener, the two resolved icon sizes and the dismiss
 * flag. Clicks leave through ReportingFlowCallbacks, and each click handler does nothing when no
 * listener is set.
 */
package com.sdk.facebook.ads.internal.view.feedback;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sdk.facebook.ads.internal.reporting.ReportingResources;
import com.sdk.facebook.ads.internal.util.icons.IconFactory;
import com.sdk.facebook.ads.internal.util.icons.IconType;
import com.sdk.facebook.ads.internal.util.views.ViewUtils;

public class AdFeedbackView extends RelativeLayout {

    /**
     * All sizes are dp values turned into pixels once, when the class loads, by multiplying by the
     * screen density and truncating to int.
     */
    private static final int margin = (int) (ViewUtils.density * 16);
    private static final int smallPadding = (int) (ViewUtils.density * 8);
    /**
     * The close button is a 44 dp square; with iconPadding of 10 dp on each side, the cross bitmap
     * is drawn into the remaining 24 dp.
     */
    private static final int closeButtonSize = (int) (ViewUtils.density * 44);
    private static final int iconPadding = (int) (ViewUtils.density * 10);
    /**
     * Extra margin around the close button so that its outer edge sits one full margin from the
     * panel edge: 16 - 10 = 6 dp of margin plus the 10 dp of padding.
     */
    private static final int iconInset = margin - iconPadding;
    /**
     * Large layout: a 75 dp circle with 25 dp padding leaves a 25 dp icon. The default layout's 45
     * dp circle with 15 dp padding leaves 15 dp.
     */
    private static final int largeIconSize = (int) (ViewUtils.density * 75);
    private static final int largeIconPadding = (int) (ViewUtils.density * 25);
    private static final int defaultIconSize = (int) (ViewUtils.density * 45);
    private static final int defaultIconPadding = (int) (ViewUtils.density * 15);
    private static final int footerIconSize = (int) (ViewUtils.density * 16);

    /**
     * Collects the options for one panel. Every boolean option starts true, so a bare builder
     * gives a large layout with close button, checkmark, footer and dismiss-on-click.
     */
    public static class Builder {
        private final Context context;
        private IconType icon;
        private int backgroundColor;
        private String title;
        private String subtitle;
        private String checkmarkText;
        private ReportingFlowCallbacks listener;
        private boolean showCloseButton = true;
        private boolean largeLayout = true;
        private boolean showCheckmark = true;
        private boolean dismissOnClick = true;
        private boolean footerVisible = true;

        public Builder(final Context context) {
            this.context = context;
        }

        public Builder setIcon(final IconType icon) {
            this.icon = icon;
            return this;
        }

        /**
         * An ARGB int used as the fill of the icon circle. If it is never set it stays 0, which is
         * a fully transparent color.
         */
        public Builder setBackgroundColor(final int color) {
            backgroundColor = color;
            return this;
        }

        public Builder setTitle(final String title) {
            this.title = title;
            return this;
        }

        public Builder setSubtitle(final String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public Builder setCheckmarkText(final String checkmarkText) {
            this.checkmarkText = checkmarkText;
            return this;
        }

        public Builder setListener(final ReportingFlowCallbacks listener) {
            this.listener = listener;
            return this;
        }

        public Builder setShowCloseButton(final boolean showCloseButton) {
            this.showCloseButton = showCloseButton;
            return this;
        }

        public Builder setLargeLayout(final boolean largeLayout) {
            this.largeLayout = largeLayout;
            return this;
        }

        public Builder setShowCheckmark(final boolean showCheckmark) {
            this.showCheckmark = showCheckmark;
            return this;
        }

        public Builder setDismissOnClick(final boolean dismissOnClick) {
            this.dismissOnClick = dismissOnClick;
            return this;
        }

        public Builder setFooterVisible(final boolean footerVisible) {
            this.footerVisible = footerVisible;
            return this;
        }

        /**
         * Each call creates a new view from the builder's current values; the builder can be
         * changed and reused afterwards.
         */
        public AdFeedbackView build() {
            return new AdFeedbackView(this);
        }
    }

    @Nullable
    private final ReportingFlowCallbacks listener;
    /**
     * Resolved once from largeLayout so that the size and the padding always come from the same
     * preset.
     */
    private final int resolvedIconSize;
    private final int resolvedIconPadding;
    private final boolean dismissOnClick;

    private AdFeedbackView(final Builder builder) {
        super(builder.context);
        listener = builder.listener;
        resolvedIconSize = builder.largeLayout ? largeIconSize : defaultIconSize;
        resolvedIconPadding = builder.largeLayout ? largeIconPadding : defaultIconPadding;
        dismissOnClick = builder.dismissOnClick;

        // A clickable root consumes touches, so taps on empty parts of the panel do not reach
        // views behind it.
        setClickable(true);

        final LinearLayout header = new LinearLayout(getContext());
        header.setOrientation(LinearLayout.HORIZONTAL);
        // When the close button is off, the header is still added but stays empty.
        if (builder.showCloseButton) {
            final ImageView closeView = new ImageView(getContext());
            closeView.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
            closeView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            closeView.setImageBitmap(IconFactory.getBitmap(IconType.CROSS));
            closeView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Either ends the whole reporting flow or only closes this view
                    if (listener != null) {
                        // With dismissOnClick true, the close button asks the flow to end.
                        // Otherwise it calls onFinished(true), and in ReportingFlowView a true
                        // argument closes the views without persisting the pending report steps.
                        if (dismissOnClick) {
                            listener.onFinishFlow();
                        } else {
                            listener.onFinished(true);
                        }
                    }
                }
            });
            final LinearLayout.LayoutParams closeParams =
                    new LinearLayout.LayoutParams(closeButtonSize, closeButtonSize);
            // With the 6 dp margin on each side, the 44 dp button takes 56 dp of header height.
            closeParams.setMargins(iconInset, iconInset, iconInset, iconInset);
            header.addView(closeView, closeParams);
        }

        final ImageView iconView = new ImageView(getContext());
        // The padding shrinks the bitmap inside the colored circle; the white color filter tints
        // the icon to stand out on the backgroundColor fill.
        iconView.setPadding(resolvedIconPadding, resolvedIconPadding, resolvedIconPadding, resolvedIconPadding);
        iconView.setImageBitmap(IconFactory.getBitmap(builder.icon));
        iconView.setColorFilter(Color.WHITE);
        final LinearLayout.LayoutParams iconParams =
                new LinearLayout.LayoutParams(resolvedIconSize, resolvedIconSize);
        // An OVAL drawn in the square icon bounds gives a circle filled with the builder's color
        // behind the icon.
        final GradientDrawable circleDrawable = new GradientDrawable();
        circleDrawable.setShape(GradientDrawable.OVAL);
        circleDrawable.setColor(builder.backgroundColor);
        ViewUtils.setBackground(iconView, circleDrawable);
        iconParams.gravity = Gravity.CENTER;
        // No top margin, because the header already spaces the body from the top; the bottom
        // margin separates the icon from the title.
        iconParams.setMargins(margin, 0, margin, margin);

        final TextView titleView = new TextView(getContext());
        ViewUtils.setTextStyle(titleView, true, 20);
        titleView.setTextColor(0xff1c1e21);
        titleView.setText(builder.title);
        titleView.setGravity(Gravity.CENTER);
        final LinearLayout.LayoutParams titleParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleParams.setMargins(margin, 0, margin, margin);

        final TextView subtitleView = new TextView(getContext());
        ViewUtils.setTextStyle(subtitleView, false, 16);
        subtitleView.setTextColor(0xff606770);
        subtitleView.setText(builder.subtitle);
        subtitleView.setGravity(Gravity.CENTER);
        final LinearLayout.LayoutParams subtitleParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        subtitleParams.setMargins(margin, 0, margin, margin);

        final LinearLayout body = new LinearLayout(getContext());
        body.setOrientation(LinearLayout.VERTICAL);
        body.setGravity(Gravity.CENTER);
        body.addView(iconView, iconParams);
        body.addView(titleView, titleParams);
        body.addView(subtitleView, subtitleParams);

        // The toggle is created already selected, so the checkmark text shows in its highlighted
        // style. It has no click handling here.
        if (builder.showCheckmark) {
            final ReportingToggleView toggleView = new ReportingToggleView(getContext());
            toggleView.setLabelAndIcon(builder.checkmarkText, IconType.CHECKMARK);
            toggleView.setSelected(true);
            final LinearLayout.LayoutParams toggleParams =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            body.addView(toggleView, toggleParams);
        }

        // Built before the layout rules below, because the body's ABOVE rule refers to the footer.
        final View footer = getFooterView();

        ViewUtils.applyDefaults(header);
        ViewUtils.applyDefaults(body);
        ViewUtils.applyDefaults(footer);

        final LayoutParams headerParams =
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        headerParams.addRule(ALIGN_PARENT_TOP);
        final LayoutParams bodyParams =
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        bodyParams.addRule(CENTER_IN_PARENT);
        // The body fills the space between header and footer, which it refers to by their ids, and
        // centers its content there.
        bodyParams.addRule(BELOW, header.getId());
        bodyParams.addRule(ABOVE, footer.getId());
        final LayoutParams footerParams =
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        footerParams.addRule(ALIGN_PARENT_BOTTOM);
        footerParams.setMargins(margin, 0, margin, margin);

        addView(header, headerParams);
        addView(body, bodyParams);
        addView(footer, footerParams);

        // The footer is always added, so the body's ABOVE rule still has an anchor; only its
        // visibility follows footerVisible.
        footer.setVisibility(builder.footerVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Builds a centered row with a blue settings icon and the footer text. Tapping anywhere in the
     * row reports a privacy click through the listener.
     */
    private View getFooterView() {
        final ImageView settingsView = new ImageView(getContext());
        settingsView.setImageBitmap(IconFactory.getBitmap(IconType.SETTINGS));
        // The same blue is used for the footer text, so the icon and the label match.
        settingsView.setColorFilter(0xff3578e5);
        final LinearLayout.LayoutParams settingsParams =
                new LinearLayout.LayoutParams(footerIconSize, footerIconSize);
        settingsParams.gravity = Gravity.CENTER;

        final TextView textView = new TextView(getContext());
        ViewUtils.setTextStyle(textView, false, 16);
        textView.setTextColor(0xff3578e5);
        textView.setPadding(smallPadding, smallPadding, smallPadding, smallPadding);
        textView.setText(ReportingResources.getFooterText(getContext()));
        final LinearLayout.LayoutParams textParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.gravity = Gravity.CENTER;

        final LinearLayout container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.CENTER);
        container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPrivacyClicked();
                }
            }
        });
        container.addView(settingsView, settingsParams);
        container.addView(textView, textParams);
        return container;
    }
}
