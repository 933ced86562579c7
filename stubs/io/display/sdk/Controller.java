/* Stand-in for the display.io ad SDK (Controller, its EventListener, NativeAdListener; an outside ad
 * service, not served here): loads are answered on the main looper and fill unless
 * stubs/standin/ad_units.properties lists the placement (display.no_fill); ads show as a real
 * Dialog, native ads carry texts and images. */
package io.display.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.json.JSONObject;

import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import app.ads.core.RewardInfo;
import app.notification.DisplayIoAd;
import standin.StandInAds;

/**
 * The SDK controller: init, one event listener, requests per placement and showing, one ad
 * on screen at a time.
 */
public class Controller {

    private static final Controller INSTANCE = new Controller();

    private boolean initialized;
    private EventListener events;
    private final Map<String, NativeAdListener> nativeListeners = new HashMap<>();
    private final Set<String> ready = new HashSet<>();
    private boolean showing;

    /** The controller. */
    public static Controller getInstance() {
        return INSTANCE;
    }

    /** Whether init has run. */
    public synchronized boolean isInitialized() {
        return initialized;
    }

    /** Initialises the SDK for the app id. */
    public synchronized void init(Context context, String appId, boolean debug) {
        StandInAds.track(context);
        initialized = true;
    }

    /** Removes the event listener. */
    public synchronized void removeEventListener() {
        events = null;
    }

    /** Sets the one event listener. */
    public synchronized void setEventListener(EventListener listener) {
        events = listener;
    }

    private synchronized EventListener events() {
        return events;
    }

    /** Sets where the native ad of the placement is delivered. */
    public synchronized void setNativeAdListener(String placementId, NativeAdListener listener) {
        nativeListeners.put(placementId, listener);
    }

    /** Requests an ad of the placement: ready or no ads follows on the main looper. */
    public void loadAd(final String placementId) {
        StandInAds.answer(new Runnable() {
            @Override
            public void run() {
                boolean fills = StandInAds.fills("display", placementId);
                synchronized (Controller.this) {
                    if (fills) {
                        ready.add(placementId);
                    }
                }
                EventListener listener = events();
                if (listener != null) {
                    if (fills) {
                        listener.onAdReady(placementId);
                    } else {
                        listener.onNoAds(placementId);
                    }
                }
            }
        });
    }

    /** Requests a native ad of the placement: its NativeAdListener gets the ad, or the events get no ads. */
    public void loadNativeAd(final String placementId) {
        StandInAds.answer(new Runnable() {
            @Override
            public void run() {
                NativeAdListener target;
                synchronized (Controller.this) {
                    target = nativeListeners.get(placementId);
                }
                if (!StandInAds.fills("display", placementId)) {
                    EventListener listener = events();
                    if (listener != null) {
                        listener.onNoAds(placementId);
                    }
                    return;
                }
                URL icon = Controller.class.getResource("ad_icon.png");
                Bitmap iconBitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
                iconBitmap.eraseColor(Color.rgb(0x5b, 0x3f, 0xa8));
                Bitmap image = Bitmap.createBitmap(120, 63, Bitmap.Config.ARGB_8888);
                image.eraseColor(Color.rgb(0x3f, 0x7f, 0xa8));
                if (target != null) {
                    target.onNativeAdReady(new DisplayIoAd("dio-" + placementId, "display.io ad " + placementId,
                            "Sponsored content", 4.0, "Install", icon == null ? "" : icon.toString(), null,
                            iconBitmap, image));
                }
            }
        });
    }

    /** Whether an ad of the placement is loaded and not yet shown. */
    public synchronized boolean isAdReady(String placementId) {
        return ready.contains(placementId);
    }

    /** Ends the on-screen mark of an earlier ad, so that the next one may show. */
    public synchronized void resetShowing() {
        showing = false;
    }

    /** Shows the loaded ad of the placement. */
    public void showAd(Context context, String placementId) {
        show(context, placementId, null);
    }

    /** Shows the loaded rewarded ad of the placement; closing it grants the reward. */
    public void showAd(Context context, String placementId, JSONObject options) {
        show(context, placementId, new RewardInfo.Reward("coins", 10));
    }

    private void show(final Context context, final String placementId, final RewardInfo.Reward reward) {
        synchronized (this) {
            if (showing || !ready.remove(placementId)) {
                return;
            }
            showing = true;
        }
        StandInAds.answer(new Runnable() {
            @Override
            public void run() {
                boolean shown = StandInAds.show(context, "display.io", "display.io ad " + placementId, new Runnable() {
                    @Override
                    public void run() {
                        EventListener listener = events();
                        if (listener != null) {
                            listener.onAdShown(placementId);
                        }
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        EventListener listener = events();
                        if (listener != null) {
                            listener.onAdClick(placementId);
                        }
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        resetShowing();
                        EventListener listener = events();
                        if (listener != null) {
                            if (reward != null) {
                                listener.onRewardedVideoCompleted(placementId, reward);
                            }
                            listener.onAdClose(placementId);
                        }
                    }
                });
                if (!shown) {
                    resetShowing();
                }
            }
        });
    }
}
