/*
 * Builds a vertical ad header: a title above one horizontal row that holds, left to right, a
 * rating icon and text, a subtitle icon and text, a social text (each group followed by a dot
 * separator), and a tappable container with two icons. The three text setters fill a group and
 * show or hide it by whether its text is empty. setLayoutMode then chooses which groups appear
 * from the text already set, so it should run after the setters. When its bounds change, onLayout
 * measures the row and caps the subtitle and social widths if the row overflows. A tap on the icon
 * container forwards the placement id and the current reporting listener to the click handler.
 */
package com.sdk.facebook.ads.internal.view.component;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sdk.facebook.ads.internal.adapters.data.AdSurface;
import com.sdk.facebook.ads.internal.view.handlers.AdClickHandler;
import com.sdk.facebook.ads.internal.view.feedback.ReportingFlowListener;
import com.sdk.facebook.ads.internal.util.views.ViewUtils;
import com.sdk.facebook.ads.internal.util.icons.IconFactory;
import com.sdk.facebook.ads.internal.util.icons.IconType;

public class AdHeaderView extends LinearLayout {

    /**
     * Pixel sizes come from density times a dp value, and the int cast truncates. At density 2 the
     * icon is 28 px and spacing is 16. At density 2.625 the icon is 36.75, which becomes 36.
     */
    private static final int iconSize = (int) (ViewUtils.density * 14f);
    private static final int spacing = (int) (ViewUtils.density * 8f);
    private static final int adChoicesSpacing = (int) (ViewUtils.density * 10f);
    private static final int footerSpacing = (int) (ViewUtils.density * 8f);
    private static final int footerOffset = (int) (ViewUtils.density * 17f);

    /**
     * Stays null until setAdReportingFlowListener is called. The click listener reads this field
     * at tap time, so a listener set after construction still takes effect, and null is passed on
     * if none was set.
     */
    @Nullable
    private ReportingFlowListener reportingListener;

    private final String placementId;
    private final AdSurface.AdSurfaceKind adContextType;
    private final AdClickHandler clickHandler;
    
    private TextView titleView;
    private TextView subtitleText;
    private TextView subtitleSeparator;
    private TextView ratingText;
    private TextView ratingSeparator;
    private TextView socialText;
    private TextView socialSeparator;
    private ImageView subtitleIcon;
    private ImageView ratingIcon;
    private LinearLayout adChoicesContainer;
    /**
     * Row that holds every secondary item; onLayout measures this row to detect overflow.
     */
    private final LinearLayout ratingRow;

    public AdHeaderView(
            final Context context,
            final String placementId,
            final AdSurface.AdSurfaceKind adContextType,
            final AdClickHandler clickHandler) {
        super(context);
        // Vertical orientation stacks the title above the row in the order they are added.
        this.setOrientation(VERTICAL);

        this.placementId = placementId;
        this.adContextType = adContextType;
        this.clickHandler = clickHandler;

        this.titleView = new TextView(getContext());
        LayoutParams titleLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        titleLayoutParams.topMargin = spacing;
        titleView.setLayoutParams(titleLayoutParams);
        addView(titleView);

        this.ratingRow = new LinearLayout(context);
        ratingRow.setOrientation(HORIZONTAL);
        ratingRow.setGravity(Gravity.CENTER_VERTICAL);

        LayoutParams ratingParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The row sits half a spacing below the title, for example 8 px at density 2.
        ratingParams.topMargin = spacing / 2;
        addView(ratingRow, ratingParams);

        this.ratingText = new TextView(getContext());
        LayoutParams ratingTextParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        ratingTextParams.leftMargin = spacing / 2;
        ratingText.setLayoutParams(ratingTextParams);

        this.ratingIcon = new ImageView(getContext());
        ratingIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ratingIcon.setColorFilter(Color.WHITE);
        ratingIcon.setImageBitmap(IconFactory.getBitmap(IconType.RATINGS));
        // The order of addView calls sets the left-to-right order in the row, so the icon comes
        // before its text.
        ratingRow.addView(ratingIcon, new LayoutParams(iconSize, iconSize));
        ratingRow.addView(ratingText);

        // Each group gets its own separator, which the setters and setLayoutMode show and hide
        // together with that group.
        this.ratingSeparator = createSeparator();
        ratingRow.addView(ratingSeparator);

        this.subtitleText = new TextView(getContext());
        // Single-line ellipsizing makes the width caps set in onLayout cut the text with an
        // ellipsis instead of wrapping it.
        subtitleText.setEllipsize(TextUtils.TruncateAt.END);
        subtitleText.setMaxLines(1);
        LayoutParams subtitleTextParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        subtitleTextParams.leftMargin = spacing / 2;
        subtitleText.setLayoutParams(subtitleTextParams);

        this.subtitleIcon = new ImageView(getContext());
        subtitleIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        subtitleIcon.setColorFilter(Color.WHITE);

        // CONTEXTUAL_APP gets the GOOGLE icon and every other kind gets GLOBE. equals is called on
        // adContextType, so a null value throws here.
        boolean isAppContext = adContextType.equals(AdSurface.AdSurfaceKind.CONTEXTUAL_APP);
        IconType subtitleIconType = isAppContext 
                ? IconType.GOOGLE 
                : IconType.GLOBE;
        subtitleIcon.setImageBitmap(IconFactory.getBitmap(subtitleIconType));
        
        ratingRow.addView(subtitleIcon, new LayoutParams(iconSize, iconSize));
        ratingRow.addView(subtitleText);

        this.subtitleSeparator = createSeparator();
        ratingRow.addView(subtitleSeparator);

        this.socialText = new TextView(getContext());
        socialText.setEllipsize(TextUtils.TruncateAt.END);
        socialText.setMaxLines(1);
        // The social text has no icon before it and no left margin; it follows the previous
        // separator directly.
        socialText.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        ratingRow.addView(socialText);

        this.socialSeparator = createSeparator();
        ratingRow.addView(socialSeparator);

        this.adChoicesContainer = new LinearLayout(getContext());
        adChoicesContainer.setOrientation(HORIZONTAL);
        adChoicesContainer.setGravity(Gravity.CENTER_VERTICAL);
        // The container takes the full row height, and its centered gravity lines the icons up
        // with the texts.
        ratingRow.addView(adChoicesContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        ImageView infoIconView = new ImageView(getContext());
        infoIconView.setImageBitmap(IconFactory.getBitmap(IconType.INFO_ICON));
        infoIconView.setColorFilter(Color.WHITE);
        adChoicesContainer.addView(infoIconView, new LayoutParams(iconSize, iconSize));

        ImageView adChoicesIconView = new ImageView(getContext());
        adChoicesIconView.setImageBitmap(IconFactory.getBitmap(IconType.AD_CHOICES_ICON));
        adChoicesIconView.setColorFilter(Color.WHITE);

        LayoutParams adChoicesIconParams = new LayoutParams(iconSize, iconSize);
        // Horizontal gap between the info icon and the second icon.
        adChoicesIconParams.leftMargin = adChoicesSpacing;
        adChoicesContainer.addView(adChoicesIconView, adChoicesIconParams);

        // The listener is on the whole container, so a tap on either icon or on the gap between
        // them triggers it. The second argument is always false.
        adChoicesContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickHandler.handleAdChoicesClick(placementId, false, AdHeaderView.this.reportingListener);
            }
        });

        // Called once the container is in the row; it is the only place footerSpacing and
        // footerOffset are read.
        ViewUtils.expandTouchArea(this, adChoicesContainer, footerSpacing, footerOffset);
    }

    /**
     * Returns a new view on each call because one view can have only one parent; the constructor
     * calls it three times. Separators are always white, size 14 and not bold, whatever colors the
     * texts get, with spacing on both sides.
     */
    private TextView createSeparator() {
        TextView separator = new TextView(getContext());
        separator.setText("·");
        separator.setTextColor(Color.WHITE);
        ViewUtils.setTextStyle(separator, false, 14);

        LayoutParams separatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        separatorParams.leftMargin = spacing;
        separatorParams.rightMargin = spacing;
        separator.setLayoutParams(separatorParams);

        return separator;
    }

    /**
     * The title wraps to at most two lines, and longer text ends in an ellipsis.
     */
    public void setTitle(String text, boolean bold, int textSize, int color) {
        titleView.setText(text);
        titleView.setTextColor(color);
        ViewUtils.setTextStyle(titleView, bold, textSize);
        titleView.setMaxLines(2);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * In horizontal mode the rating and social groups can show and the subtitle group is hidden;
     * in the other mode it is the reverse. A group is only made visible if its text is non-empty,
     * and otherwise keeps the visibility it had. For example, horizontal mode with rating "4.5"
     * and empty social text shows the rating group and leaves social hidden after
     * setSocialText("").
     */
    public void setLayoutMode(boolean isHorizontal) {
        if (isHorizontal) {
            if (!TextUtils.isEmpty(ratingText.getText())) {
                ratingIcon.setVisibility(VISIBLE);
                ratingText.setVisibility(VISIBLE);
                ratingSeparator.setVisibility(VISIBLE);
            }
            if (!TextUtils.isEmpty(socialText.getText())) {
                socialText.setVisibility(VISIBLE);
                socialSeparator.setVisibility(VISIBLE);
            }
            subtitleIcon.setVisibility(GONE);
            subtitleText.setVisibility(GONE);
            subtitleSeparator.setVisibility(GONE);

        } else {
            if (!TextUtils.isEmpty(subtitleText.getText())) {
                subtitleIcon.setVisibility(VISIBLE);
                subtitleText.setVisibility(VISIBLE);
                subtitleSeparator.setVisibility(VISIBLE);
            }
            ratingIcon.setVisibility(GONE);
            ratingText.setVisibility(GONE);
            ratingSeparator.setVisibility(GONE);
            socialText.setVisibility(GONE);
            socialSeparator.setVisibility(GONE);
        }
    }

    /**
     * An empty or null text hides the icon, text and separator together. This overrides any
     * earlier setLayoutMode choice, so calling setRating after setLayoutMode can show a group that
     * the mode had hidden.
     */
    public void setRating(String text, boolean bold, int textSize, int color) {
        ratingText.setText(text);
        ratingText.setTextColor(color);
        ViewUtils.setTextStyle(ratingText, bold, textSize);

        int visibility = TextUtils.isEmpty(text) ? GONE : VISIBLE;
        ratingIcon.setVisibility(visibility);
        ratingText.setVisibility(visibility);
        ratingSeparator.setVisibility(visibility);
    }

    public void setSubtitle(String text, boolean bold, int textSize, int color) {
        subtitleText.setText(text);
        subtitleText.setTextColor(color);
        ViewUtils.setTextStyle(subtitleText, bold, textSize);

        int visibility = TextUtils.isEmpty(text) ? GONE : VISIBLE;
        subtitleIcon.setVisibility(visibility);
        subtitleText.setVisibility(visibility);
        subtitleSeparator.setVisibility(visibility);
    }

    /**
     * Like setRating, but there is no icon, so only the text and its separator are toggled.
     */
    public void setSocialText(String text, boolean bold, int textSize, int color) {
        socialText.setText(text);
        socialText.setTextColor(color);
        ViewUtils.setTextStyle(socialText, bold, textSize);

        int visibility = TextUtils.isEmpty(text) ? GONE : VISIBLE;
        socialText.setVisibility(visibility);
        socialSeparator.setVisibility(visibility);
    }

    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        // The parent lays out the children first, so the getWidth calls below see the current text
        // widths. Later layout passes with unchanged bounds skip the width work.
        super.onLayout(changed, left, top, right, bottom);
        if (!changed) {
            return;
        }

        // Shrink the subtitle and social texts when the row does not fit.
        int measureSpec = MeasureSpec.getSize(0);
        // getSize(0) gives 0, and a spec of 0 is UNSPECIFIED mode, so the row is measured at its
        // natural, unconstrained width.
        ratingRow.measure(measureSpec, measureSpec);

        int measuredWidth = ratingRow.getMeasuredWidth();
        // A positive excess means the natural row width is larger than this view's own width.
        int excess = measuredWidth - (right - left);

        // Both texts are narrowed by the full excess. Example: if the row wants 400 and the view
        // is 360 wide, the excess is 40, so a 150-wide subtitle gets a max width of 110. With no excess,
        // the max width is reset to the row width, so earlier shrinking is undone.
        if (excess > 0) {
            subtitleText.setMaxWidth(subtitleText.getWidth() - excess);
            socialText.setMaxWidth(socialText.getWidth() - excess);
        } else {
            subtitleText.setMaxWidth(measuredWidth);
            socialText.setMaxWidth(measuredWidth);
        }
    }

    /**
     * Stored only; it is read when the icon container is tapped.
     */
    public void setAdReportingFlowListener(ReportingFlowListener listener) {
        this.reportingListener = listener;
    }
}
