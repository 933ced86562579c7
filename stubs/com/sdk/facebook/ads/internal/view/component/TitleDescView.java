/* Stand-in for the ad SDK's internal title block (the SDK is an outside service, not served here). */
package com.sdk.facebook.ads.internal.view.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sdk.facebook.ads.internal.util.icons.IconFactory;
import com.sdk.facebook.ads.internal.util.icons.IconType;
import com.sdk.facebook.ads.internal.util.views.ViewUtils;

/**
 * An ad's title and description, with an optional advertiser icon before them.
 */
public class TitleDescView extends LinearLayout {

    private final ImageView icon;
    private final TextView title;
    private final TextView description;

    public TitleDescView(Context context, int textColor) {
        super(context);
        setOrientation(HORIZONTAL);
        icon = new ImageView(context);
        icon.setImageBitmap(IconFactory.getBitmap(IconType.GLOBE));
        icon.setColorFilter(textColor);
        int size = (int) (32 * ViewUtils.density);
        LayoutParams iconParams = new LayoutParams(size, size);
        iconParams.rightMargin = size / 4;
        addView(icon, iconParams);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        title = new TextView(context);
        ViewUtils.setTextStyle(title, true, 16);
        title.setTextColor(textColor);
        description = new TextView(context);
        ViewUtils.setTextStyle(description, false, 14);
        description.setTextColor(textColor);
        texts.addView(title);
        texts.addView(description);
        addView(texts, new LayoutParams(0, -2, 1f));
    }

    /** Sets the texts; an empty description and a false showIcon hide those parts. */
    public void setTexts(String titleText, String descriptionText, boolean showIcon) {
        title.setText(titleText);
        description.setText(descriptionText);
        description.setVisibility(TextUtils.isEmpty(descriptionText) ? View.GONE : View.VISIBLE);
        icon.setVisibility(showIcon ? View.VISIBLE : View.GONE);
    }

    /** Aligns the texts (a Gravity value). */
    public void setAlignment(int gravity) {
        setGravity(gravity);
        title.setGravity(gravity);
        description.setGravity(gravity);
    }

}
