/* Stand-in for the display.io ad SDK under the obfuscated names the bundled adapters use (b_2 the
 * controller, d_2 its events, f_2 a native answer; an outside ad service, not served here): loads
 * are answered on the main looper and fill unless stubs/standin/ad_units.properties lists the
 * placement (display.no_fill); ads show as a real Dialog, native ads carry texts and images. */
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
 * The SDK controller: init, one event listener (d_2), requests per placement and showing, one ad
 * on screen at a time.
 */
public class b_2 {

    private static final b_2 INSTANCE = new b_2();

    private boolean initialized;
    private d_2 events;
    private final Map<String, f_2> nativeListeners = new HashMap<>();
    private final Set<String> ready = new HashSet<>();
    private boolean showing;

    /** The controller. */
    public static b_2 b() {
        return INSTANCE;
    }

    /** Whether a(Context, String, boolean) has run. */
    public synchronized boolean c() {
        return initialized;
    }

    /** Initialises the SDK for the app id. */
    public synchronized void a(Context context, String appId, boolean debug) {
        StandInAds.track(context);
        initialized = true;
    }

    /** Removes the event listener. */
    public synchronized void m() {
        events = null;
    }

    /** Sets the one event listener. */
    public synchronized void a(d_2 listener) {
        events = listener;
    }

    private synchronized d_2 events() {
        return events;
    }

    /** Sets where the native ad of the placement is delivered. */
    public synchronized void a(String placementId, f_2 listener) {
        nativeListeners.put(placementId, listener);
    }

    /** Requests an ad of the placement: ready (a) or no ads (b) follows on the main looper. */
    public void d(final String placementId) {
        StandInAds.answer(new Runnable() {
            @Override
            public void run() {
                boolean fills = StandInAds.fills("display", placementId);
                synchronized (b_2.this) {
                    if (fills) {
                        ready.add(placementId);
                    }
                }
                d_2 listener = events();
                if (listener != null) {
                    if (fills) {
                        listener.a(placementId);
                    } else {
                        listener.b(placementId);
                    }
                }
            }
        });
    }

    /** Requests a native ad of the placement: its f_2 gets the ad, or the events get no ads (b). */
    public void b(final String placementId) {
        StandInAds.answer(new Runnable() {
            @Override
            public void run() {
                f_2 target;
                synchronized (b_2.this) {
                    target = nativeListeners.get(placementId);
                }
                if (!StandInAds.fills("display", placementId)) {
                    d_2 listener = events();
                    if (listener != null) {
                        listener.b(placementId);
                    }
                    return;
                }
                URL icon = b_2.class.getResource("ad_icon.png");
                Bitmap iconBitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
                iconBitmap.eraseColor(Color.rgb(0x5b, 0x3f, 0xa8));
                Bitmap image = Bitmap.createBitmap(120, 63, Bitmap.Config.ARGB_8888);
                image.eraseColor(Color.rgb(0x3f, 0x7f, 0xa8));
                if (target != null) {
                    target.a(new DisplayIoAd("dio-" + placementId, "display.io ad " + placementId,
                            "Sponsored content", 4.0, "Install", icon == null ? "" : icon.toString(), null,
                            iconBitmap, image));
                }
            }
        });
    }

    /** Whether an ad of the placement is loaded and not yet shown. */
    public synchronized boolean c(String placementId) {
        return ready.contains(placementId);
    }

    /** Ends the on-screen mark of an earlier ad, so that the next one may show. */
    public synchronized void a() {
        showing = false;
    }

    /** Shows the loaded ad of the placement. */
    public void a(Context context, String placementId) {
        show(context, placementId, null);
    }

    /** Shows the loaded rewarded ad of the placement; closing it grants the reward. */
    public void a(Context context, String placementId, JSONObject options) {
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
                        d_2 listener = events();
                        if (listener != null) {
                            listener.c(placementId);
                        }
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        d_2 listener = events();
                        if (listener != null) {
                            listener.d(placementId);
                        }
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        a();
                        d_2 listener = events();
                        if (listener != null) {
                            if (reward != null) {
                                listener.a(placementId, reward);
                            }
                            listener.e(placementId);
                        }
                    }
                });
                if (!shown) {
                    a();
                }
            }
        });
    }
}
