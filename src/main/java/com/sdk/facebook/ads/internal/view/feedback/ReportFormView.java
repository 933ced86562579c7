/*
 * Builds a vertical form for one ReportData node. From top to bottom it has an optional header
 * with a back arrow and centred title, an optional description line with a small icon, and one
 * toggle option per child. The back arrow calls onContinue on the listener, and each option passes
 * its child to onDataReady, so the listener drives what happens next. All content is built once in
 * the constructor, with buildOptionsView supplying the options block.
 */
package com.sdk.facebook.ads.internal.view.feedback;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sdk.facebook.ads.internal.reporting.ReportData;
import com.sdk.facebook.ads.internal.util.views.ViewUtils;
import com.sdk.facebook.ads.internal.util.icons.IconFactory;
import com.sdk.facebook.ads.internal.util.icons.IconType;

/**
 * Renders the options form.
 */
public class ReportFormView extends LinearLayout {

    /**
     * These are 40, 20 and 10 dp scaled by density and truncated; at density 2 they become 80, 40
     * and 20 px.
     */
    private static final int iconSize = (int) (ViewUtils.density * 40);
    private static final int smallIconSize = (int) (ViewUtils.density * 20);
    private static final int smallSpacing = (int) (ViewUtils.density * 10);

    /**
     * The node whose description and children fill the form; it is read only while the constructor
     * runs.
     */
    private final ReportData adData;
    private final ReportingFlowCallbacks listener;

    /**
     * Passes a null title, so the form gets no header or divider.
     */
    ReportFormView(final Context context, ReportData data, ReportingFlowCallbacks listener, IconType icon) {
        this(context, data, listener, null, icon);
    }
    /**
     * A null or empty formTitle skips the header. The icon is used only for the description line,
     * so it has no effect when the data has no description.
     */
    ReportFormView(final Context context, ReportData data, ReportingFlowCallbacks listener, @Nullable String formTitle, IconType icon) {
        super(context);
        this.adData = data;
        this.listener = listener;

        setOrientation(LinearLayout.VERTICAL);

        final LinearLayout.LayoutParams fillWidth = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );

        // Header
        if (!TextUtils.isEmpty(formTitle)) {
            ImageView backButton = new ImageView(getContext());
            backButton.setColorFilter(0xff606770);
            backButton.setImageBitmap(IconFactory.getBitmap(IconType.BACK_ARROW));
            // The padding is 10 dp top and bottom and 20 dp on the right to separate the arrow
            // from the title, with none on the left.
            backButton.setPadding(0, smallSpacing, smallSpacing * 2, smallSpacing);

            LinearLayout.LayoutParams backButtonLp = new LinearLayout.LayoutParams(iconSize, iconSize);

            backButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onContinue();
                }
            });

            TextView titleView = new TextView(getContext());
            titleView.setGravity(Gravity.CENTER);
            titleView.setText(formTitle);
            ViewUtils.setTextStyle(titleView, true, 16);
            titleView.setTextColor(0xff1c1e21);

            LinearLayout.LayoutParams titleLp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            // A right margin equal to the back button's width balances the button on the left, so
            // the title centres across the whole header and not just the space after the arrow.
            titleLp.setMargins(0, 0, iconSize, 0);
            titleLp.gravity = Gravity.CENTER;

            LinearLayout header = new LinearLayout(getContext());
            header.setOrientation(HORIZONTAL);
            header.addView(backButton, backButtonLp);
            header.addView(titleView, titleLp);
            header.setPadding(0, 0, 0, 0);

            // Horizontal divider
            View divider = new View(getContext());
            divider.setLayoutParams(new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    1
            ));
            ViewUtils.setBackgroundColor(divider, 0xff606770);

            addView(header, fillWidth);
            addView(divider);
        }

        // Description
        if (!TextUtils.isEmpty(this.adData.getDescription())) {
            final String description = this.adData.getDescription();
            ImageView iconView = new ImageView(getContext());
            iconView.setColorFilter(0xff606770);

            LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(smallIconSize, smallIconSize);
            iconLp.gravity = Gravity.CENTER_VERTICAL;

            iconView.setImageBitmap(IconFactory.getBitmap(icon));

            TextView textView = new TextView(getContext());
            ViewUtils.setTextStyle(textView, true, 14);
            textView.setTextColor(0xff606770);
            LinearLayout.LayoutParams textLp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );

            textView.setText(description);
            // This padding puts 10 dp between the small icon and the description text.
            textView.setPadding(smallSpacing, 0, 0, 0);

            LinearLayout descriptionLayout = new LinearLayout(getContext());
            descriptionLayout.setOrientation(LinearLayout.HORIZONTAL);
            descriptionLayout.addView(iconView, iconLp);
            descriptionLayout.addView(textView, textLp);
            descriptionLayout.setPadding(0, smallSpacing, 0, smallSpacing);

            addView(descriptionLayout, fillWidth);
        }

        // Options
        View optionsView = buildOptionsView();
        optionsView.setPadding(0, smallSpacing, 0, 0);

        addView(optionsView, fillWidth);
    }

    /**
     * Each child of adData becomes a toggle labelled with its title and given no icon, and toggles
     * are added in getChildren order. A tap flips that toggle and passes its child to
     * listener.onDataReady.
     */
    private View buildOptionsView() {
        FeedbackOptionsView optionsView = new FeedbackOptionsView(getContext());

        for (final ReportData child: adData.getChildren()) {
            ReportingToggleView view = new ReportingToggleView(getContext());
            view.setLabelAndIcon(child.getTitle(), null);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    view.toggle();
                    listener.onDataReady(child);
                }
            });
            optionsView.addView(view);
        }

        return optionsView;
    }
}
