/* Stand-in for the Batmobi ad SDK (an outside ad service, not served here): loads are answered on the
 * main looper and fill unless stubs/standin/ad_units.properties lists the placement; interstitials
 * show as a real Dialog, native ads carry a title, text, call to action and an image (ad_creative.png
 * beside this file). */
package com.batmobi;

import android.content.Context;

/**
 * One request: placement, ad type, number of ads, creative sizes and the listener.
 */
public class BatAdBuild {

    final Context context;
    final String placementId;
    final int adType;
    final IListAdListener listener;
    final int adsNum;
    final String[] creatives;

    private BatAdBuild(Builder builder) {
        this.context = builder.context;
        this.placementId = builder.placementId;
        this.adType = builder.adType;
        this.listener = builder.listener;
        this.adsNum = builder.adsNum;
        this.creatives = builder.creatives;
    }

    /**
     * Builds a request.
     */
    public static class Builder {

        private final Context context;
        private final String placementId;
        private final int adType;
        private final IListAdListener listener;
        private int adsNum = 1;
        private String[] creatives;

        public Builder(Context context, String placementId, int adType, IListAdListener listener) {
            this.context = context;
            this.placementId = placementId;
            this.adType = adType;
            this.listener = listener;
        }

        /**
         * For a listener of the plain events: per-ad impressions and clicks reach its
         * onAdShowed() and onAdClicked().
         */
        public Builder(Context context, String placementId, int adType, final IAdListener listener) {
            this(context, placementId, adType, new IListAdListener() {
                @Override
                public void onAdLoadFinish(Object result) {
                    listener.onAdLoadFinish(result);
                }

                @Override
                public void onAdError(AdError error) {
                    listener.onAdError(error);
                }

                @Override
                public void onAdShowed() {
                    listener.onAdShowed();
                }

                @Override
                public void onAdShowed(Ad ad) {
                    listener.onAdShowed();
                }

                @Override
                public void onAdClicked() {
                    listener.onAdClicked();
                }

                @Override
                public void onAdClicked(Ad ad) {
                    listener.onAdClicked();
                }

                @Override
                public void onAdClosed() {
                    listener.onAdClosed();
                }
            });
        }

        public Builder setAdsNum(int adsNum) {
            this.adsNum = adsNum;
            return this;
        }

        public Builder setCreatives(String... creatives) {
            this.creatives = creatives;
            return this;
        }

        public BatAdBuild build() {
            return new BatAdBuild(this);
        }
    }
}
