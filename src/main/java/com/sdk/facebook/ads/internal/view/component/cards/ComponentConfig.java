/*
 * Holds everything a card needs, built through Builder. Seven values are required by the Builder
 * constructor, and four optional ones have chained setters with defaults: offset 0, variant 1, and
 * null media and overlay views. The getters are package-private, so only classes in the cards
 * package read the values. ComponentFactory, LayoutUtils and the cards use the variant, offset and
 * optional views to choose and arrange a layout.
 */
package com.sdk.facebook.ads.internal.view.component.cards;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;

import com.sdk.facebook.ads.internal.adapters.data.AdData;
import com.sdk.facebook.ads.internal.events.AdEventTracker;
import com.sdk.facebook.ads.internal.view.handlers.AdClickHandler;
import com.sdk.facebook.ads.internal.view.video.plugins.AdMediaView;
import com.sdk.facebook.ads.internal.util.views.AdStyle;
import com.sdk.facebook.ads.internal.logging.AdEventLogger;

public class ComponentConfig {

    /**
     * Both optional views may be null; BottomOverlayCard checks for null before adding either one.
     */
    @Nullable
    private final View overlayView;
    @Nullable
    private final AdMediaView mediaView;

    private final Context context;
    private final AdEventTracker session;
    private final AdClickHandler clickListener;
    private final AdData adData;
    private final View adView;
    private final AdEventLogger eventLogger;
    private final AdStyle adStyle;

    private final int verticalOffset;
    /**
     * ComponentFactory uses the portrait presentation for 1 and the landscape one for any other
     * value. LayoutUtils and ComponentFactory treat 2 as landscape.
     */
    private final int layoutVariant;

    /**
     * Copies each builder field at build time, so setters called on the builder afterwards do not
     * change a config that was already built.
     */
    private ComponentConfig(Builder builder) {
        this.context = builder.context;
        this.session = builder.session;
        this.clickListener = builder.clickListener;
        this.adData = builder.adData;
        this.adView = builder.adView;
        this.eventLogger = builder.eventLogger;
        this.adStyle = builder.adStyle;
        this.verticalOffset = builder.verticalOffset;
        this.layoutVariant = builder.layoutVariant;
        this.mediaView = builder.mediaView;
        this.overlayView = builder.overlayView;
    }

    Context getContext() {
        return context;
    }

    AdEventTracker getSession() {
        return session;
    }

    AdClickHandler getClickListener() {
        return clickListener;
    }

    View getAdView() {
        return adView;
    }

    AdEventLogger getEventLogger() {
        return eventLogger;
    }

    AdStyle getAdStyle() {
        return adStyle;
    }

    AdData getAdData() {
        return adData;
    }

    AdMediaView getMediaView() {
        return mediaView;
    }

    View getOverlayView() {
        return overlayView;
    }

    int getVerticalOffset() {
        return verticalOffset;
    }

    int getLayoutVariant() {
        return layoutVariant;
    }

    /**
     * Each build call creates a new config from the builder's current values, so one builder can
     * produce several configs.
     */
    public static class Builder {

        private final Context context;
        private final AdEventTracker session;
        private final AdClickHandler clickListener;
        private final AdData adData;
        private final View adView;
        private final AdEventLogger eventLogger;
        private final AdStyle adStyle;

        @Nullable
        private View overlayView;
        @Nullable
        private AdMediaView mediaView;

        /**
         * Defaults when no setter is called: no offset and variant 1.
         */
        private int verticalOffset = 0;
        private int layoutVariant = 1;

        public Builder(
                final Context context,
                final AdEventTracker session,
                final AdClickHandler clickListener,
                final AdData adData,
                final View adView,
                final AdEventLogger eventLogger,
                final AdStyle adStyle) {
            this.context = context;
            this.session = session;
            this.clickListener = clickListener;
            this.adData = adData;
            this.adView = adView;
            this.eventLogger = eventLogger;
            this.adStyle = adStyle;
        }

        /**
         * Each setter returns the builder for chaining; passing null to the view setters clears
         * that view.
         */
        public Builder setVerticalOffset(int verticalOffset) {
            this.verticalOffset = verticalOffset;
            return this;
        }

        public Builder setOverlayView(View overlayView) {
            this.overlayView = overlayView;
            return this;
        }

        public Builder setMediaView(AdMediaView mediaView) {
            this.mediaView = mediaView;
            return this;
        }

        public Builder setLayoutVariant(int layoutVariant) {
            this.layoutVariant = layoutVariant;
            return this;
        }

        public ComponentConfig build() {
            return new ComponentConfig(this);
        }
    }
}
