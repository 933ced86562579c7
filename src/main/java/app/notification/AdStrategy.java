/*
 * Base class that tracks one ad slot's lifecycle through the STATE_ constants: load sets LOADING,
 * and the report methods move it to LOADED, FAILED, SHOWN or CLOSED while telling the optional
 * listener. Subclasses call load, make the network request, and then call reportRequest and the
 * matching report method. The host checks isReady and then calls registerView and unregisterView.
 * A banner adapter stores its View in adObject, and the base class moves that view between
 * parents.
 */
package app.notification;

import android.view.View;
import android.view.ViewGroup;

import com.le.fly.ads.config.AdConfig;

/**
 * Base of the bundled ad-network adapters: keeps the unit id, the loaded ad and its state, and
 * reports each event (request, loaded, failed, impression, click, close) to the listener the
 * host sets.
 */
public abstract class AdStrategy {

    /**
     * These values are compared only for equality, never by order.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_LOADED = 2;
    public static final int STATE_FAILED = 3;
    public static final int STATE_SHOWN = 4;
    public static final int STATE_CLOSED = 5;
    public static final int STATE_DESTROYED = 6;

    /**
     * What the host hears from an adapter.
     */
    public interface AdListener {

        void onAdRequest(AdStrategy ad, String unitId, String network);

        void onAdLoaded(AdStrategy ad);

        void onAdLoadFailed(AdStrategy ad, String reason);

        void onAdImpression(AdStrategy ad);

        void onAdClicked(AdStrategy ad);

        void onAdClosed(AdStrategy ad);
    }

    /** The network's loaded ad (or view), set by reportLoaded. */
    protected Object adObject;
    /** The unit id of the last load. */
    protected String adUnitId;
    /** One of the STATE_ constants. */
    protected int state = STATE_IDLE;
    /** Test mode: the adapter loads even with its switch off, and asks the network for test ads. */
    protected boolean testMode;
    /**
     * May be null; every report method checks it before calling.
     */
    protected AdListener adListener;

    protected AdStrategy(boolean testMode) {
        this.testMode = testMode;
    }

    /**
     * Short name of the adapter (network and format), which is also its switch's name in AdConfig.
     */
    public abstract String getAdTag();

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    /**
     * On in test mode, otherwise as AdConfig's switch for getAdTag() says.
     */
    public boolean isSwitchOn() {
        return testMode || AdConfig.isSwitchOn(getAdTag());
    }

    /**
     * Starts a load of unitId; subclasses make the request and report its outcome.
     */
    public void load(String unitId) {
        // Clearing adObject keeps isReady false until the next reportLoaded, even if an earlier ad
        // had loaded.
        adUnitId = unitId;
        adObject = null;
        state = STATE_LOADING;
    }

    /**
     * True while a loaded ad is held and has not been closed.
     */
    public boolean isReady() {
        // Example: after reportLoaded and then reportImpression the state is SHOWN, so this is
        // still true. After reportClose or destroy it is false. After a failed reload it is false,
        // because load cleared adObject.
        return adObject != null && (state == STATE_LOADED || state == STATE_SHOWN);
    }

    /**
     * The host shows the ad in view: a loaded banner view is put into it (taken out of an earlier
     * parent first); native adapters bind their ad to it.
     */
    public void registerView(View view) {
        // Only an ad object that is itself a View, placed into a ViewGroup, is attached here.
        // Anything else is left to subclasses.
        if (adObject instanceof View && view instanceof ViewGroup) {
            // A View can have only one parent, and addView throws IllegalStateException otherwise,
            // so the banner is first removed from wherever it is.
            detachAdView();
            ((ViewGroup) view).addView((View) adObject);
        }
    }

    /**
     * The host takes the ad off screen: a banner view leaves its parent; adapters report the close.
     */
    public void unregisterView() {
        detachAdView();
    }

    private void detachAdView() {
        // Does nothing when the ad is not a View or has no ViewGroup parent.
        if (adObject instanceof View && ((View) adObject).getParent() instanceof ViewGroup) {
            ((ViewGroup) ((View) adObject).getParent()).removeView((View) adObject);
        }
    }

    public void destroy() {
        // Dropping the reference makes isReady false. The view is not detached here.
        adObject = null;
        state = STATE_DESTROYED;
    }

    public void reportRequest(String unitId, String network) {
        if (adListener != null) {
            adListener.onAdRequest(this, unitId, network);
        }
    }

    public void reportLoaded(Object ad) {
        // The ad is stored and the state set before the listener runs, so the listener already
        // sees isReady as true.
        adObject = ad;
        state = STATE_LOADED;
        if (adListener != null) {
            adListener.onAdLoaded(this);
        }
    }

    public void reportLoadFailed(String reason) {
        // adObject is left as it is; it is already null when this follows load.
        state = STATE_FAILED;
        if (adListener != null) {
            adListener.onAdLoadFailed(this, reason);
        }
    }

    public void reportImpression() {
        // An ad that has been shown still counts as ready until reportClose.
        state = STATE_SHOWN;
        if (adListener != null) {
            adListener.onAdImpression(this);
        }
    }

    public void reportClick() {
        // A click changes no state.
        if (adListener != null) {
            adListener.onAdClicked(this);
        }
    }

    public void reportClose() {
        // After this, isReady is false even though adObject is still held.
        state = STATE_CLOSED;
        if (adListener != null) {
            adListener.onAdClosed(this);
        }
    }
}
