/*
 * Builds one row with a fixed-size icon on the left and a vertical text column on the right. The
 * text column holds a bold title, and bind can add a smaller description line beneath it. The
 * constructor creates the icon, title and column once. bind then fills them and sets the row's
 * vertical padding: smaller when a description is present, larger when only the title shows.
 */
package com.sdk.facebook.ads.internal.view.feedback;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sdk.facebook.ads.internal.util.views.ViewUtils;
import com.sdk.facebook.ads.internal.util.icons.IconFactory;
import com.sdk.facebook.ads.internal.util.icons.IconType;

/**
 * Row with an icon, a title and an optional description line.
 */
public class FeedbackItemView extends LinearLayout {

    /**
     * Sizes are dp values multiplied by ViewUtils.density and truncated by the int cast; at
     * density 1.5, 14.5 dp gives 21.75 and so 21 px.
     */
    private static final int smallPadding = (int) (ViewUtils.density * 8);
    private static final int verticalPadding = (int) (ViewUtils.density * 14.5);
    private static final int iconSize = (int) (ViewUtils.density * 20);

    private final ImageView iconView;
    private final TextView titleView;
    private final LinearLayout textContainer;

    /**
     * A single static params object, full width and content height, is reused for the text column
     * and for every text view added to it.
     */
    public static final LinearLayout.LayoutParams fillWidthParams = new LinearLayout.LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
    );

    public FeedbackItemView(Context context) {
        super(context);

        iconView = new ImageView(context);
        iconView.setColorFilter(0xff606770);

        LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(iconSize, iconSize);
        iconLp.gravity = Gravity.CENTER_VERTICAL;
        iconView.setLayoutParams(iconLp);

        textContainer = new LinearLayout(context);
        textContainer.setOrientation(LinearLayout.VERTICAL);
        // A left padding of twice smallPadding (16 dp) keeps the text off the icon.
        textContainer.setPadding(smallPadding * 2, 0, 0, 0);
        textContainer.setLayoutParams(fillWidthParams);

        titleView = new TextView(context);
        ViewUtils.setTextStyle(titleView, true, 16);
        titleView.setTextColor(0xff1c1e21);

        textContainer.addView(titleView, fillWidthParams);

        setOrientation(HORIZONTAL);
        addView(iconView);
        addView(textContainer);
    }

    /**
     * Each call with non-empty text appends one more description view under the title, and views
     * added by earlier calls stay in textContainer.
     */
    public void bind(final IconType iconType, final String title, final String text) {
        iconView.setImageBitmap(IconFactory.getBitmap(iconType));
        titleView.setText(title);

        final int topPadding, bottomPadding;

        // TextUtils.isEmpty is true for both null and zero-length text, so either one takes the
        // title-only branch.
        if (!TextUtils.isEmpty(text)) {
            // A two-line row uses smallPadding (8 dp) above and below, while a title-only row uses
            // verticalPadding (14.5 dp) to gain height.
            topPadding = bottomPadding = smallPadding;

            TextView textView = new TextView(getContext());
            ViewUtils.setTextStyle(textView, false, 14);
            textView.setTextColor(0xff606770);
            textView.setText(text);

            textContainer.addView(textView, fillWidthParams);

        } else {
            topPadding = bottomPadding = verticalPadding;
        }

        setPadding(0, topPadding, 0, bottomPadding);
    }
}
