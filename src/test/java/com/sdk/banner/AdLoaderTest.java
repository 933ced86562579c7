/*
 * Exercises AdLoader's choice of ad source under Robolectric. Each test builds a loader for a
 * placement, adds sources, and sets a listener that appends load outcomes to one shared buffer. It
 * then starts loading and idles the main looper, so posted callbacks run before the assertions.
 * Because the buffer persists across loaders within a test method, later assertions check the
 * accumulated text rather than only the last load. The last test drives AdConfig's singleton rate
 * check with stored string rates and counts how often it says yes.
 */
package com.sdk.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.batmobi.BatNativeAd;
import com.daldania.beautyselfie.tool.ad.batmobi.AdConfig;
import com.daldania.beautyselfie.tool.ad.batmobi.AdMobInterstitialLoader;
import com.daldania.beautyselfie.tool.ad.batmobi.BatmobiInterstitialLoader;
import com.daldania.beautyselfie.tool.ad.batmobi.FacebookInterstitialLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * AdLoader's rules over the shipped ad-priority file and the ad stand-ins: priority order and
 * fall-over, the no-config path, the error text; and AdConfig's rate gating.
 */
@RunWith(RobolectricTestRunner.class)
public class AdLoaderTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Shared by every loader a test method creates, so one method sees the concatenation of all
     * its loads' callbacks.
     */
    private final StringBuilder events = new StringBuilder();

    /**
     * Each call returns a new listener, but all of them write to the same buffer. Only outcomes
     * are recorded, as "loaded;" or "error:" plus the message and ";". Shown and clicked are
     * ignored.
     */
    private BannerListener recorder() {
        return new BannerListener() {
            public void onLoaded(PlacementProvider provider) {
                events.append("loaded;");
            }

            public void onShown(PlacementProvider provider) {
            }

            public void onClicked(PlacementProvider provider) {
            }

            public void onError(PlacementProvider provider, String message) {
                events.append("error:").append(message).append(";");
            }
        };
    }

    /** The trigger placement's loader with the home screen's sources; "failing" units load a no-fill unit. */
    private AdLoader trigger(final boolean batFails, final boolean fbFails, final boolean admobFails) {
        // Each call makes a new loader over the same placement, so only the shared buffer carries
        // anything from one call to the next.
        final AdLoader loader = new AdLoader(context, "YOUR_AD_PLACEMENT_ID");
        // The array order is the order the assertions treat as priority: the Batmobi loader, then
        // Facebook, then AdMob.
        loader.addLoaders(new AdSource[]{
                new BatmobiInterstitialLoader(context, loader) {
                    public void load(String unitId) {
                        // When the flag is set, the real load runs with a substituted unit id
                        // instead of the configured one. The failure then comes from the load path
                        // itself, and AdLoader has to move on to the next source.
                        super.load(batFails ? "bat_unit_no_fill" : unitId);
                    }
                },
                new FacebookInterstitialLoader(context, loader) {
                    public void load(String unitId) {
                        super.load(fbFails ? "fb_unit_no_fill" : unitId);
                    }
                },
                new AdMobInterstitialLoader(context, loader) {
                    public void load(String unitId) {
                        super.load(admobFails ? "admob_unit_no_fill" : unitId);
                    }
                }});
        // loadAd only starts the work; idling the main looper runs the posted callbacks, so the
        // returned loader already holds its final source and ad object.
        loader.setListener(recorder()).loadAd();
        shadowOf(Looper.getMainLooper()).idle();
        return loader;
    }

    @Test
    public void sourcesAreTriedInPriorityOrderAndAFailureFallsOver() {
        // With no failures the first source wins: the source tag is bat_ins and the ad object is
        // an InterstitialAdView.
        AdLoader first = trigger(false, false, false);
        assertEquals("bat_ins", first.getAdSource());
        assertTrue(first.getAdObject() instanceof InterstitialAdView);

        // Failing only the first source shows the fall-over to the second one.
        AdLoader second = trigger(true, false, false);
        assertEquals("fb_ins", second.getAdSource());
        assertTrue(second.getAdObject() instanceof com.facebook.ads.InterstitialAd);

        AdLoader third = trigger(true, true, false);
        assertEquals("admob_ins", third.getAdSource());
        assertTrue(third.getAdObject() instanceof com.google.android.gms.ads.InterstitialAd);
        // Three loaders gave three loaded entries and no error text, so the skipped sources'
        // failures never reached the listener.
        assertEquals("loaded;loaded;loaded;", events.toString());

        // With every source failing, the ad object stays null and the listener gets a single "no
        // ads" error, not one per source.
        AdLoader none = trigger(true, true, true);
        assertNull(none.getAdObject());
        assertEquals("loaded;loaded;loaded;error: no ads;", events.toString());
    }

    @Test
    public void withoutConfigOnlyBatRunsAndItsErrorIsReported() {
        // A placement absent from the priority config ignores the added Facebook loader and ends
        // on the bat_sdk source with a BatNativeAd.
        AdLoader loader = new AdLoader(context, "placement_not_in_config");
        loader.addLoader(new FacebookInterstitialLoader(context, loader)).setListener(recorder()).loadAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("bat_sdk", loader.getAdSource());
        assertTrue(loader.getAdObject() instanceof BatNativeAd);

        // Using the failing unit id as the placement makes the bat-only path fail. Its message
        // reaches the listener as is, after the earlier loaded entry.
        AdLoader failing = new AdLoader(context, "bat_unit_no_fill");
        failing.setListener(recorder()).loadAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(failing.getAdObject());
        assertEquals("loaded;error:bat errorMsg:1-no fill;", events.toString());
    }

    @Test
    public void forcedFacebookWithoutItsConfigReportsIt() {
        // setSource forces one source. No looper idle comes before the assertion, so the
        // missing-config error is expected during loadAd itself.
        new AdLoader(context, "YOUR_AD_PLACEMENT_ID").setSource("fb_sdk").setListener(recorder()).loadAd();
        assertEquals("error:no fb config;", events.toString());
    }

    @Test
    public void anInterstitialWithoutPlacementReportsItOnLoad() {
        // The view takes an InterstitialEventListener, so this adapter forwards only load and
        // error callbacks to the shared recorder.
        final BannerListener recorder = recorder();
        new InterstitialAdView(context, "").setListener(new InterstitialEventListener() {
            public void onLoaded(PlacementProvider provider) {
                recorder.onLoaded(provider);
            }

            public void onShown(PlacementProvider provider) {
            }

            public void onClicked(PlacementProvider provider) {
            }

            public void onError(PlacementProvider provider, String message) {
                recorder.onError(provider, message);
            }

            public void onAdShown(PlacementProvider provider) {
            }

            public void onAdDismissed(PlacementProvider provider) {
            }
        }).loadAd();
        // An empty placement id is refused at loadAd with this message, again without idling the
        // looper.
        assertEquals("error:placementId can not be null;", events.toString());
    }

    @Test
    public void rateGatesTheAd() {
        // AdConfig is a singleton, so each setAdConfig under "ad" overwrites the previous rate for
        // every later check.
        AdConfig config = AdConfig.getInstance();
        // An unset key and a stored value that is not a number both mean no ad.
        assertFalse(config.shouldShowAdAtRate(context, "never_set"));
        config.setAdConfig(context, "ad", "not a number");
        assertFalse(config.shouldShowAdAtRate(context, "ad"));
        // Each rate gets 1000 draws. Rate 0 never shows and 100 always does; 30 is random, so only
        // a band of 200 to 400 around the expected 300 is asserted.
        int[] shown = new int[3];
        String[] rates = {"0", "30", "100"};
        for (int r = 0; r < rates.length; r++) {
            config.setAdConfig(context, "ad", rates[r]);
            for (int i = 0; i < 1000; i++) {
                if (config.shouldShowAdAtRate(context, "ad")) {
                    shown[r]++;
                }
            }
        }
        assertEquals(0, shown[0]);
        assertTrue(shown[1] > 200 && shown[1] < 400);
        assertEquals(1000, shown[2]);
    }
}
