/*
 * Immutable holder for one native ad's texts, rating, URLs and two pre-decoded bitmaps. The only
 * mutable state is the impression flag. getBitmap chooses between the icon and the image by a type
 * constant. trackImpression logs at most once per instance, and handleClick opens the click URL
 * and logs when no app handles it.
 */
package app.notification;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

/**
 * One native ad from display.io: its texts, rating, icon address and images, with impression
 * tracking and click handling.
 */
public class DisplayIoAd {

    /**
     * Selectors for getBitmap; any other value is treated like BITMAP_IMAGE.
     */
    public static final int BITMAP_ICON = 0;
    public static final int BITMAP_IMAGE = 1;

    private final String adId;
    private final String title;
    private final String description;
    private final double rating;
    private final String callToAction;
    private final String iconUrl;
    private final String clickUrl;
    private final Bitmap icon;
    private final Bitmap image;
    /**
     * Set by the first trackImpression call and never cleared, so each instance logs one
     * impression.
     */
    private boolean impressionTracked;

    public DisplayIoAd(String adId, String title, String description, double rating, String callToAction,
                       String iconUrl, String clickUrl, Bitmap icon, Bitmap image) {
        this.adId = adId;
        this.title = title;
        this.description = description;
        this.rating = rating;
        this.callToAction = callToAction;
        this.iconUrl = iconUrl;
        this.clickUrl = clickUrl;
        this.icon = icon;
        this.image = image;
    }

    public String getAdId() {
        return adId;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The description cut to at most maxLength characters.
     */
    public String getDescription(int maxLength) {
        // Example: "abcdef" with maxLength 4 gives "abcd". A null description, or one within the
        // limit, is returned unchanged.
        return description == null || description.length() <= maxLength ? description
                : description.substring(0, maxLength);
    }

    public double getRating() {
        return rating;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * BITMAP_ICON or BITMAP_IMAGE.
     */
    public Bitmap getBitmap(int type) {
        return type == BITMAP_ICON ? icon : image;
    }

    /**
     * Counts the impression once.
     */
    public void trackImpression() {
        // A second call does nothing.
        if (!impressionTracked) {
            impressionTracked = true;
            NotifyLog.log("DisplayIoAd", "impression " + adId);
        }
    }

    /**
     * Opens the ad's click address.
     */
    public void handleClick(Context context) {
        // An empty or null click URL opens nothing.
        if (TextUtils.isEmpty(clickUrl)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(clickUrl));
        // The new-task flag lets a non-activity context start the browser or store app.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            NotifyLog.log("DisplayIoAd", "no app opens " + clickUrl);
        }
    }
}
