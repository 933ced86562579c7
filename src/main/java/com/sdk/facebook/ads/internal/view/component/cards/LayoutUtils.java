/*
 * Size checks for choosing a card layout from the image aspect ratio and the screen size. The
 * screen dimensions are read once, when the class is loaded.
 */
package com.sdk.facebook.ads.internal.view.component.cards;

import com.sdk.facebook.ads.internal.adapters.data.AdCard;
import com.sdk.facebook.ads.internal.view.component.CallToActionView;
import com.sdk.facebook.ads.internal.util.views.ViewUtils;

public class LayoutUtils {
    
    private static final int screenHeight = ViewUtils.displayMetrics.heightPixels;
    private static final int screenWidth = ViewUtils.displayMetrics.widthPixels;

    public static float getAspectRatio(AdCard card) {
        int width = card.getImage().getWidth();
        int height = card.getImage().getHeight();
        // Width divided by height; for example, 1200x628 gives about 1.91. A height of zero or
        // less returns -1 instead of dividing.
        return height > 0 ? (float) width / height : -1f;
    }

    public static boolean isBelowAspectThreshold(double aspectRatio) {
        return aspectRatio < 0.9;
    }

    // True for layout variant 2, or when the card media would not fit on screen.
    public static boolean shouldUseOverlay(
            final int layoutVariant,
            final int verticalOffset,
            final double aspectRatio) {
        if (layoutVariant != 2) {
            
            int reservedHeight = ViewUtils.dpToPx(16);
            reservedHeight += CallToActionView.padding * 2;
            reservedHeight += SimpleCard.margin * 2;
            
            // Available height is the screen height minus the offset, 16 dp, two CTA paddings and
            // two card margins. The card is the screen width less two margins, and its height is
            // that width divided by the ratio. For example, a 1080 px screen with margin 40 gives
            // a 1000 px card, and a ratio of 0.5 needs 2000 px, so 1700 px available returns true.
            // A ratio of -1 gives a negative height, which returns false unless the available
            // height is also negative.
            int availableHeight = screenHeight - verticalOffset - reservedHeight;
            double cardWidth = screenWidth - (SimpleCard.margin * 2);
            double cardHeight = cardWidth / aspectRatio;
            return availableHeight < (int) cardHeight;
        }
        return true;
    }
}
