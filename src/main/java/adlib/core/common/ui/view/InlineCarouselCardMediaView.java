/*
 * A FrameLayout card that fills itself with an ImageView for an AppLovin ad's image and places a
 * call-to-action button at its bottom-end corner. Set the ad, card state, SDK and UI handler
 * first, then call setUpView, then setLearnMoreClickListener and playMedia. Both of those depend
 * on the views that setUpView creates. playMedia downloads the image on its own thread and posts
 * the bitmap back through the UI handler, and the shared CarouselCardState keeps a card from
 * loading twice.
 */
package adlib.core.common.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import adlib.core.base.CarouselCardState;

import com.applovin.nativeAds.AppLovinNativeAd;
import com.applovin.sdk.AppLovinSdk;

import java.io.InputStream;
import java.net.URL;

/**
 * A carousel card showing an AppLovin native ad's media (its main image) with a "learn more"
 * button over it.
 */
public class InlineCarouselCardMediaView extends FrameLayout {

    private AppLovinNativeAd ad;
    private CarouselCardState cardState;
    private AppLovinSdk sdk;
    private Handler uiHandler;
    private ImageView mediaView;
    private Button learnMore;

    public InlineCarouselCardMediaView(Context context) {
        super(context);
    }

    public void setAd(AppLovinNativeAd ad) {
        this.ad = ad;
    }

    public void setCardState(CarouselCardState cardState) {
        this.cardState = cardState;
    }

    public void setSdk(AppLovinSdk sdk) {
        this.sdk = sdk;
    }

    public void setUiHandler(Handler uiHandler) {
        this.uiHandler = uiHandler;
    }

    /**
     * Builds the media area and the button (labelled with the ad's call to action).
     */
    public void setUpView() {
        // Clears any earlier children, so calling setUpView again replaces the image and button
        // instead of stacking new copies.
        removeAllViews();
        mediaView = new ImageView(getContext());
        mediaView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mediaView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        learnMore = new Button(getContext());
        // The ad must be set before this call for its call-to-action text to appear. With no ad,
        // or no CTA text, the button shows the fixed label instead.
        learnMore.setText(ad != null && ad.getCtaText() != null ? ad.getCtaText() : "Learn more");
        addView(learnMore, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END));
    }

    public void setLearnMoreClickListener(View.OnClickListener listener) {
        // A listener passed before setUpView has created the button is dropped without effect.
        if (learnMore != null) {
            learnMore.setOnClickListener(listener);
        }
    }

    /**
     * Loads the ad's image off the main thread and shows it through the UI handler, once per card.
     */
    public void playMedia() {
        // Returns without doing anything until all collaborators are set and setUpView has run.
        // With a null cardState there is no once-only guard, so every call starts a new download.
        if (ad == null || mediaView == null || uiHandler == null || sdk == null
                || (cardState != null && cardState.mediaPlayed)) {
            return;
        }
        if (cardState != null) {
            // The flag is set before the download begins, so a second call made while the image is
            // still loading does not start another one.
            cardState.mediaPlayed = true;
        }
        final String url = ad.getImageUrl();
        // The download runs on a new thread because Android forbids network I/O on the main
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(url).openStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    // The ImageView may only be touched on its UI thread, so the bitmap is handed
                    // over through uiHandler. If decoding fails, decodeStream gives null and the
                    // image is cleared.
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mediaView.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    // Network and URL errors are only printed, and the view keeps whatever image
                    // it had.
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
