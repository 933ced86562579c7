/* Stand-in for the ad SDK's internal ad toolbar (the SDK is an outside service, not served here). */
package com.sdk.facebook.ads.internal.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sdk.facebook.ads.internal.adapters.data.AdData;
import com.sdk.facebook.ads.internal.adapters.data.AdPresentation;
import com.sdk.facebook.ads.internal.util.icons.IconFactory;
import com.sdk.facebook.ads.internal.util.icons.IconType;
import com.sdk.facebook.ads.internal.util.views.ViewUtils;

/**
 * The bar over an opened ad page: a close button and the advertiser's page name and URL.
 */
public class AdToolbar extends LinearLayout {

    /** The toolbar's height in px. */
    public static final int toolbarHeight = (int) (56 * ViewUtils.density);

    /** The close button's look. */
    public enum CloseButtonStyle {
        CROSS, DOWN_ARROW
    }

    /** Hears the close button. */
    public interface Listener {
        void onCloseClick();
    }

    private final ImageView closeButton;
    private final LinearLayout details;
    private final TextView title;
    private final TextView subtitle;
    private Listener toolbarListener;

    public AdToolbar(Context context, com.sdk.facebook.ads.internal.view.FullScreenAdView.Listener adListener, CloseButtonStyle closeStyle) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(toolbarHeight);
        closeButton = new ImageView(context);
        int pad = (int) (12 * ViewUtils.density);
        closeButton.setPadding(pad, pad, pad, pad);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (toolbarListener != null) {
                    toolbarListener.onCloseClick();
                }
            }
        });
        addView(closeButton, new LayoutParams(toolbarHeight, toolbarHeight));
        details = new LinearLayout(context);
        details.setOrientation(VERTICAL);
        title = new TextView(context);
        ViewUtils.setTextStyle(title, true, 16);
        title.setSingleLine();
        subtitle = new TextView(context);
        ViewUtils.setTextStyle(subtitle, false, 12);
        subtitle.setSingleLine();
        details.addView(title);
        details.addView(subtitle);
        addView(details, new LayoutParams(0, -2, 1f));
        setCloseButtonStyle(closeStyle);
    }

    public void setCloseButtonStyle(CloseButtonStyle style) {
        closeButton.setImageBitmap(IconFactory.getBitmap(style == CloseButtonStyle.DOWN_ARROW ? IconType.BACK_ARROW : IconType.CROSS));
        closeButton.setRotation(style == CloseButtonStyle.DOWN_ARROW ? -90f : 0f);
    }

    /** Shows the advertiser's page name (or else the page id) and its URL; titleLines 0 means one line. */
    public void setPageDetails(AdData.PageInfo page, String pageId, int titleLines) {
        title.setText(page != null && !TextUtils.isEmpty(page.getName()) ? page.getName() : pageId);
        subtitle.setText(page != null ? page.getDisplayUrl() : null);
        title.setMaxLines(Math.max(1, titleLines));
    }

    /** Takes the text colours of the presentation (white when onDark). */
    public void setColors(AdPresentation presentation, boolean onDark) {
        title.setTextColor(presentation.getTextColor(onDark));
        subtitle.setTextColor(presentation.getTextColor(onDark));
        closeButton.setColorFilter(presentation.getTextColor(onDark));
    }

    /** Shows or hides the page name and URL. */
    public void setDetailsVisible(boolean showDetails) {
        details.setVisibility(showDetails ? VISIBLE : INVISIBLE);
    }

    public void setToolbarListener(Listener listener) {
        this.toolbarListener = listener;
    }
}
