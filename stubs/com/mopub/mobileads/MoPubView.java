/* Stand-in for the MoPub ad SDK, 4.x/5.x API (an outside ad service, not served here): loads are
 * answered on the main looper and fill unless stubs/standin/ad_units.properties lists the unit
 * (mopub.no_fill); interstitials show as a real Dialog, banners as a small view, native ads carry
 * texts and an image. */
package com.mopub.mobileads;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import standin.StandInAds;

/**
 * A banner view of one unit.
 */
public class MoPubView extends FrameLayout {

    /**
     * Events of a banner.
     */
    public interface BannerAdListener {

        void onBannerLoaded(MoPubView banner);

        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

        void onBannerClicked(MoPubView banner);

        void onBannerExpanded(MoPubView banner);

        void onBannerCollapsed(MoPubView banner);
    }

    private String adUnitId;
    private boolean testing;
    private BannerAdListener listener;

    public MoPubView(Context context) {
        super(context);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getChildCount() > 0 && listener != null) {
                    listener.onBannerClicked(MoPubView.this);
                }
            }
        });
    }

    public void setTesting(boolean testing) {
        this.testing = testing;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        StandInAds.answer(new Runnable() {
            @Override
            public void run() {
                // If no listener is set when the answer arrives, no banner view is added; MoPub
                // fills the banner without a listener too.
                if (listener == null) {
                    return;
                }
                if (!StandInAds.fills("mopub", adUnitId)) {
                    listener.onBannerFailed(MoPubView.this, MoPubErrorCode.NO_FILL);
                    return;
                }
                removeAllViews();
                TextView text = new TextView(getContext());
                text.setText((testing ? "Test ad · MoPub " : "Ad · MoPub ") + adUnitId);
                text.setGravity(Gravity.CENTER);
                addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                listener.onBannerLoaded(MoPubView.this);
            }
        });
    }

    public void destroy() {
        removeAllViews();
        listener = null;
    }
}
