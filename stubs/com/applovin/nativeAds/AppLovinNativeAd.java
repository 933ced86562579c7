/* Stand-in for the AppLovin ad SDK, old 7.x/8.x API (an outside ad service, not served here): loads
 * are answered on the main looper and fill unless stubs/standin/ad_units.properties lists the ad
 * size (applovin.no_fill); native ads carry texts, a rating and an image (ad_image.png beside this
 * file). */
package com.applovin.nativeAds;

import android.content.Context;
import android.widget.Toast;

import com.applovin.sdk.AppLovinPostbackListener;

import standin.StandInAds;

/**
 * One native ad's content, its impression tracking and its click target.
 */
public class AppLovinNativeAd {

    private final String title;
    private final String descriptionText;
    private final String ctaText;
    private final float starRating;
    private final String imageUrl;
    private final String iconUrl;

    AppLovinNativeAd(String title, String descriptionText, String ctaText, float starRating, String imageUrl,
                     String iconUrl) {
        this.title = title;
        this.descriptionText = descriptionText;
        this.ctaText = ctaText;
        this.starRating = starRating;
        this.imageUrl = imageUrl;
        this.iconUrl = iconUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDescriptionText() {
        return descriptionText;
    }

    public String getCtaText() {
        return ctaText;
    }

    public float getStarRating() {
        return starRating;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * Counts the impression; the answer comes on the main looper.
     */
    public void trackImpression(final AppLovinPostbackListener listener) {
        // This stub sends no postback and always reports success with a made-up string, while
        // AppLovin fires the impression postback and can report failure.
        StandInAds.answer(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPostbackSuccess("impression:" + title);
                }
            }
        });
    }

    /**
     * Opens the ad's target (here a short notice).
     */
    public void launchClickTarget(Context context) {
        // This stub only shows a toast, while AppLovin opens the ad's click destination.
        Toast.makeText(context, "Ad · AppLovin: " + title, Toast.LENGTH_SHORT).show();
    }
}
