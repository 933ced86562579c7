/*
 * Checks each bundled ad adapter against the AdStrategy.AdListener callbacks: a Recorder stores
 * every callback as a string, and expect compares the full ordered list. Loads and shows run
 * partly on ThreadUtils' background thread and partly on the main looper, so settle follows each
 * step that starts work, and taps go to buttons in the latest dialog. Switches are set in AdConfig
 * before loading, since switched-off or unit-less loads must fail with each adapter's own text.
 * Further cases cover display.io events of several units passing through whichever adapter holds
 * the SDK's one listener, TCash waiting for its display activity, and banners entering and leaving
 * the host's view.
 */
package com.le.fly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import adlib.core.base.ThreadUtils;
import app.notification.AdStrategy;
import business.ads.app.ui.activity.TCDisplayActivity;

import com.le.fly.ads.applovin.AppLovinBannerAd;
import com.le.fly.ads.applovin.AppLovinNativeAdAdapter;
import com.le.fly.ads.batmobi.BatBannerAd2;
import com.le.fly.ads.batmobi.BatInterstitialAd;
import com.le.fly.ads.config.AdConfig;
import com.le.fly.ads.display.InterstitialAdapter;
import com.le.fly.ads.display.NativeAdapter;
import com.le.fly.ads.display.RewardedVideoAdapter;
import com.le.fly.ads.mopub.MoPubBannerAd;
import com.le.fly.ads.mopub.MoPubInterstitialAd;
import com.le.fly.ads.tcash.TCashInterstitialAd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The bundled adapters: load -> show or registerView -> reports, per network, and the rules. */
@RunWith(RobolectricTestRunner.class)
public class FlyAdaptersTest {

    /** Writes down what the host hears. */
    static class Recorder implements AdStrategy.AdListener {
        /**
         * Each callback appends, so expect checks both which events came and their order.
         */
        final List<String> events = new ArrayList<>();

        /**
         * Joins unit id and network name, e.g. "request bat_unit batmobi", which is what the
         * expected lists spell out.
         */
        public void onAdRequest(AdStrategy ad, String unitId, String network) {
            events.add("request " + unitId + " " + network);
        }

        public void onAdLoaded(AdStrategy ad) {
            events.add("loaded");
        }

        /**
         * The reason is kept word for word so that no-fill and switch-off messages can be compared
         * exactly.
         */
        public void onAdLoadFailed(AdStrategy ad, String reason) {
            events.add("failed " + reason);
        }

        public void onAdImpression(AdStrategy ad) {
            events.add("impression");
        }

        public void onAdClicked(AdStrategy ad) {
            events.add("click");
        }

        public void onAdClosed(AdStrategy ad) {
            events.add("close");
        }
    }

    private Context context;
    private Recorder rec;

    @Before
    public void setUp() {
        // Initialised on the Robolectric application before each test, so the switches set below
        // have a config to write to.
        context = RuntimeEnvironment.getApplication();
        AdConfig.init(context);
        rec = new Recorder();
    }

    /** Lets the background thread and then the main looper finish their work. */
    private static void settle() throws InterruptedException {
        // Waiting for a marker task on the background thread lets work queued there ahead of it
        // run first. Idling the main looper then delivers any callbacks that work posted. The
        // five-second limit fails the test instead of hanging it.
        final CountDownLatch done = new CountDownLatch(1);
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                done.countDown();
            }
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the ad dialog's button with this text. */
    private static void tap(String text) throws InterruptedException {
        // performClick returns true only when the button has a listener. settle then lets the
        // reports caused by the click arrive.
        assertTrue(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick());
        settle();
    }

    /**
     * Depth-first search for a Button whose text equals the label exactly. When nothing matches it
     * returns null, and the caller's performClick then throws.
     */
    private static View find(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The whole list is compared, so an extra or missing event fails as surely as a wrong one;
     * with no arguments it asserts that nothing was reported.
     */
    private void expect(String... events) {
        assertEquals(Arrays.asList(events), rec.events);
    }

    @Test
    public void batmobiInterstitialLoadsShowsAndReports() throws Exception {
        // The interstitial loads only with its switch on. An activity is created after the load
        // and before settle, so one exists when the ad is shown.
        AdConfig.getInstance().setSwitch("bat_ins", true);
        BatInterstitialAd ad = new BatInterstitialAd(context);
        ad.setAdListener(rec);
        ad.load("bat_unit");
        Robolectric.buildActivity(Activity.class).setup();
        settle();
        ad.show();
        settle();
        tap("Learn more");
        // A single tap on Learn more yields both the click and the close.
        expect("request bat_unit batmobi", "loaded", "impression", "click", "close");
    }

    @Test
    public void appLovinNativeRegistersViewAndReports() throws Exception {
        AppLovinNativeAdAdapter ad = new AppLovinNativeAdAdapter(context);
        ad.setAdListener(rec);
        ad.load("alv_unit");
        settle();
        // A native ad has no show. Its impression comes from registerView after settling, its
        // click from the host view's own click, and its close from unregisterView.
        assertEquals("Install", ad.getCallToAction());
        View view = new FrameLayout(context);
        ad.registerView(view);
        settle();
        view.performClick();
        ad.unregisterView();
        expect("request alv_unit applovin", "loaded", "impression", "click", "close");
    }

    @Test
    public void moPubInterstitialLoadsShowsAndReports() throws Exception {
        AdConfig.getInstance().setSwitch("mop_ins", true);
        // This interstitial is built on an activity rather than on the application context.
        MoPubInterstitialAd ad = new MoPubInterstitialAd(Robolectric.buildActivity(Activity.class).setup().get());
        ad.setAdListener(rec);
        ad.load("mopub_unit");
        settle();
        ad.show();
        settle();
        tap("Close");
        expect("request mopub_unit mopub", "loaded", "impression", "close");

        // Clearing the recorder lets the same adapter be reused. The no-fill unit still reports
        // its request and then fails with the network's message.
        rec.events.clear();
        ad.load("mopub_unit_no_fill");
        settle();
        expect("request mopub_unit_no_fill mopub", "failed No ads found.");
    }

    @Test
    public void tcashShowsOverItsDisplayActivityAndReports() throws Exception {
        // No show call is made: with a display activity live, the load alone leads to the dialog
        // whose Close is tapped.
        ActivityController<TCDisplayActivity> display = Robolectric.buildActivity(TCDisplayActivity.class).setup();
        TCashInterstitialAd ad = new TCashInterstitialAd(context);
        ad.setAdListener(rec);
        ad.load("tcash_zone");
        settle();
        tap("Close");
        expect("request tcash_zone tcash", "loaded", "impression", "close");

        // with no display activity live, the load starts one and its request waits for it
        display.destroy();
        rec.events.clear();
        ad.load("tcash_zone");
        settle();
        assertEquals(TCDisplayActivity.class.getName(),
                shadowOf((Application) context).getNextStartedActivity().getComponent().getClassName());
        // With no arguments this confirms that not even the request is reported before a new
        // display activity exists.
        expect();
        Robolectric.buildActivity(TCDisplayActivity.class).setup();
        settle();
        tap("Close");
        expect("request tcash_zone tcash", "loaded", "impression", "close");
    }

    @Test
    public void displayIoInterstitialLoadsShowsAndReports() throws Exception {
        AdConfig.getInstance().setSwitch("disp_ins", true);
        InterstitialAdapter ad = new InterstitialAdapter(Robolectric.buildActivity(Activity.class).setup().get());
        ad.setAdListener(rec);
        ad.load("dio_unit");
        settle();
        ad.show();
        settle();
        // Two settles run before the tap, so work queued while the first one drained also
        // completes.
        settle();
        tap("Learn more");
        expect("request dio_unit display.io", "loaded", "impression", "click", "close");
    }

    @Test
    public void displayIoEventsOfAnotherUnitReachItsAdapterThroughTheRouter() throws Exception {
        // Both switches are on so that the interstitial and the rewarded video adapter may each
        // load.
        AdConfig.getInstance().setSwitch("disp_ins", true);
        AdConfig.getInstance().setSwitch("disp_rvideo", true);
        InterstitialAdapter first = new InterstitialAdapter(context);
        first.setAdListener(rec);
        Recorder second = new Recorder();
        RewardedVideoAdapter last = new RewardedVideoAdapter(context);
        last.setAdListener(second);
        first.load("dio_ins");
        last.load("dio_rv");
        settle();
        // Only the last adapter's listener is set in the SDK; it forwards dio_ins to the first one.
        expect("request dio_ins display.io", "loaded");
        assertEquals(Arrays.asList("request dio_rv display.io", "loaded"), second.events);
        // isReady shows that the first adapter took its loaded state from the forwarded event, not
        // only its listener's record.
        assertTrue(first.isReady());
    }

    @Test
    public void displayIoCloseOfAnotherUnitReachesItsAdapter() throws Exception {
        AdConfig.getInstance().setSwitch("disp_ins", true);
        AdConfig.getInstance().setSwitch("disp_rvideo", true);
        AdConfig.getInstance().setSwitch("disp_sdk", true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the adapter that loads last holds the SDK's one listener
        AdStrategy[] last = {new InterstitialAdapter(activity), new RewardedVideoAdapter(activity),
            new NativeAdapter(activity)};
        // Each round loads a fresh first interstitial, then a different adapter type, so the SDK
        // listener ends with the interstitial, the rewarded video or the native adapter in turn.
        // The first adapter's impression and close must still reach rec.
        for (int i = 0; i < last.length; i++) {
            rec.events.clear();
            InterstitialAdapter first = new InterstitialAdapter(activity);
            first.setAdListener(rec);
            first.load("dio_first_" + i);
            last[i].load("dio_last_" + i);
            settle();
            first.show();
            settle();
            settle();
            tap("Close");
            expect("request dio_first_" + i + " display.io", "loaded", "impression", "close");
        }
    }

    @Test
    public void switchedOffOrUnitlessLoadsFailWithTheAdaptersText() throws Exception {
        // The MoPub banner fails on its switch. The Batmobi banner built with false fails on the
        // bat_ban switch, while the one built with true and the native adapter fail on the unit
        // id, given an empty string and null.
        AdConfig.getInstance().setSwitch("mop_ban", false);
        AdConfig.getInstance().setSwitch("disp_sdk", true);
        AdStrategy[] ads = {new MoPubBannerAd(context), new BatBannerAd2(context, false),
            new BatBannerAd2(context, true), new NativeAdapter(context)};
        for (AdStrategy ad : ads) {
            ad.setAdListener(rec);
        }
        ads[0].load("mopub_unit");
        ads[1].load("bat_unit");
        ads[2].load("");
        ads[3].load(null);
        settle();
        // None of the four reports a request line, so each check happens before anything is
        // requested.
        expect("failed mop_ban no switch", "failed bat_ban no switch", "failed unit id is null",
                "failed unit id is null");
    }

    @Test
    public void bannersGoIntoTheHostsViewAndReportTheirImpressionOnScreen() throws Exception {
        AdConfig.getInstance().setSwitch("mop_ban", true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdStrategy[] ads = {new AppLovinBannerAd(activity), new MoPubBannerAd(activity), new BatBannerAd2(activity, true)};
        // The unit id is the second word of each expected request line, e.g. alv_ban_1, so one
        // table drives both the load and the expectation.
        String[][] expected = {{"request alv_ban_1 applovin", "loaded"}, {"request mop_ban_1 mopub", "loaded"},
            {"request bat_ban_1 batmobi", "loaded"}};
        for (int i = 0; i < ads.length; i++) {
            rec.events.clear();
            ads[i].setAdListener(rec);
            ads[i].load(expected[i][0].split(" ")[1]);
            settle();
            expect(expected[i]);
            // A new content frame per round starts empty. registerView must add exactly one child
            // and, once the banner is on screen, report impression as the third event.
            FrameLayout frame = new FrameLayout(activity);
            activity.setContentView(frame);
            ads[i].registerView(frame);
            settle();
            assertEquals(1, frame.getChildCount());
            assertEquals("impression", rec.events.get(2));
            // unregisterView must take the banner out of the frame before destroy is called.
            ads[i].unregisterView();
            assertEquals(0, frame.getChildCount());
            ads[i].destroy();
        }
    }
}
