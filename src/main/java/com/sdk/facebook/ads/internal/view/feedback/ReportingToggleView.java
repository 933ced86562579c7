/*
 * Draws a pill-shaped chip with an optional leading icon and a label, and styles it as selected or
 * unselected. The selection is kept in a private field. setSelected, toggle and setLabelAndIcon
 * each end by calling refreshStyle, which rebuilds the background and recolors both children from
 * that field.
 */
package com.sdk.facebook.ads.internal.view.feedback;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sdk.facebook.ads.internal.util.icons.IconFactory;
import com.sdk.facebook.ads.internal.util.icons.IconType;
import com.sdk.facebook.ads.internal.util.views.ViewUtils;

public class ReportingToggleView extends LinearLayout {

    private static final int horizontalPadding = (int) (ViewUtils.density * 16);
    private static final int verticalPadding = (int) (ViewUtils.density * 12);
    private static final int labelPadding = (int) (ViewUtils.density * 12);
    private static final int iconSize = (int) (ViewUtils.density * 16);

    private final ImageView iconView;
    private final TextView labelView;
    /**
     * Starts false, so a new chip is drawn unselected until setSelected or toggle is called.
     */
    private boolean selected = false;

    public ReportingToggleView(final Context context) {
        super(context);

        setOrientation(LinearLayout.HORIZONTAL);
        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);

        iconView = new ImageView(getContext());
        final LayoutParams iconParams =
                new LayoutParams(iconSize, iconSize);
        iconParams.gravity = Gravity.CENTER;

        labelView = new TextView(getContext());
        final LayoutParams labelParams =
                new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        addView(iconView, iconParams);
        addView(labelView, labelParams);

        // Applied here so that the chip has its unselected look even before a label is set.
        refreshStyle();
    }

    /**
     * Creates a new background drawable on each call instead of changing the old one. Selected
     * gives a blue fill with a white label and icon; unselected gives a light gray fill with a
     * gray label and icon.
     */
    private void refreshStyle() {
        final GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(selected ? 0xff3578e5 : 0xffebedf0);
        // The 50 px radius is not scaled by density. It rounds the ends of a short chip into a
        // pill shape.
        drawable.setCornerRadius(50f);
        ViewUtils.setBackground(this, drawable);

        ViewUtils.setTextStyle(labelView, false, 14);
        final int color = selected ? Color.WHITE : 0xff606770;
        labelView.setTextColor(color);
        iconView.setColorFilter(color);
    }

    public void toggle() {
        setSelected(!selected);
    }

    /**
     * A null icon hides the icon view and removes the label's left padding, so the text starts at
     * the chip's own padding. With an icon, the label is padded 12 dp from it.
     */
    public void setLabelAndIcon(final String label, @Nullable final IconType icon) {
        labelView.setText(label);
        if (icon != null) {
            iconView.setImageBitmap(IconFactory.getBitmap(icon));
            iconView.setVisibility(VISIBLE);

            labelView.setPadding(labelPadding, 0, 0, 0);
        } else {
            iconView.setVisibility(GONE);

            labelView.setPadding(0, 0, 0, 0);
        }
        refreshStyle();
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
        refreshStyle();
    }
}
