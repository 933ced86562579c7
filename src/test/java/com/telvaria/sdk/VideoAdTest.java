/*
 * Runs the video ad SDK end to end in Robolectric against a loopback HTTP server that each test
 * starts. The server answers /ad? with JSON from adJson, /img/ with a generated PNG, and anything
 * else with an empty 200. Each test loads a placement through an AdManager with an Events
 * listener, opens VideoActivity and drives playback by stepping the main looper's fake clock. It
 * then asserts on two shared logs: requests holds every URI the server saw, and events holds every
 * listener call. The server and the SDK's workers run off the main thread, so checks poll with
 * waitFor, which idles the main looper between tries.
 */
package com.telvaria.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.notification.EndCardInfo;
import app.notification.common.SdkInit;

import com.batmobi.AdError;
import com.sdk.banner.AdSdkConfig;
import com.sdk.banner.AdSdkLauncher;
import com.sun.net.httpserver.HttpServer;
import com.telvaria.sdk.core.AdManager;
import com.telvaria.sdk.core.EndPageView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The video SDK against a loopback ad server: init, load, the rewarded video in VideoActivity,
 * its tracking and reward, and the end card.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoAdTest {

    /**
     * The server's handler thread writes to this list and the test thread reads it, hence the
     * synchronized list; arrival order is kept, so tests can check the order of tracking hits.
     */
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    /**
     * Listener calls in arrival order; showAd waits for "ready" before it opens the activity, so
     * "ready" comes first and "shown" second.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());
    private HttpServer server;
    private String base;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Port 0 lets the system pick a free port, which the next line reads back; a backlog of 0
        // means the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        final byte[] png = png();
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().toString();
            requests.add(path);
            // Takes the value of placement= or p=, so /ad?placement=video_client&x=1 gives
            // video_client; with neither parameter the regex does not match and replaceAll returns
            // the whole path.
            String placement = path.replaceAll(".*[?&](placement|p)=([^&]*).*", "$2");
            byte[] body = path.startsWith("/img/") ? png
                    : path.startsWith("/ad?") ? adJson(placement).getBytes("UTF-8") : new byte[0];
            // HttpServer reads -1 as no body at all, while 0 would mean a chunked body of unknown
            // length.
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // The server URL is set before AdSdkLauncher.launch runs, so the SDK is pointed at the
        // loopback server.
        SdkInit.serverUrl = base;
        AdSdkLauncher.launch(app, new AdSdkConfig("video_app"));
    }

    @After
    public void tearDown() {
        // A delay of 0 closes the server and its port at once; each test starts its own.
        server.stop(0);
    }

    @Test
    public void rewardedVideoPlaysToEndCard() throws Exception {
        ActivityController<VideoActivity> screen = showAd("video_client");
        VideoActivity activity = screen.get();
        // Index 0 is the ready that showAd waited for, so shown must be the next callback.
        assertEquals("shown", events.get(1));
        // 0 is landscape, the video_orientation extra that showAd passes.
        assertEquals(0, activity.getRequestedOrientation());
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        advanceTo(500);
        waitFor(() -> activity.progressBar.getVisibility() == View.GONE);
        // Reward percent 60 of the 10000 ms video gives a threshold at 6000 ms: it is not reached
        // at 5500 and is reached after the next step, giving name coins, amount 10 and extra day1.
        advanceTo(5500);
        assertFalse(events.toString(), events.contains("reward coins 10 day1"));
        advanceTo(6000);
        waitFor(() -> events.contains("reward coins 10 day1"));
        // Stops one step before the 10000 ms length; completion and the end card are then awaited
        // by polling, without more clock steps.
        advanceTo(9500);

        waitFor(() -> find(activity.getWindow().getDecorView(), EndPageView.class) != null);
        EndPageView endPage = find(activity.getWindow().getDecorView(), EndPageView.class);
        // 1 is portrait, the end_orientation extra.
        assertEquals("the end card comes in end_orientation", 1, activity.getRequestedOrientation());
        assertTrue(endPage.getChildAt(0) instanceof RelativeLayout);
        // The title is served as "Puzzle Land " with a trailing space, so it must come back
        // trimmed.
        assertEquals("Puzzle Land", texts(endPage).get(0));
        assertEquals("[Puzzle Land, Play a new puzzle every day, Install]", texts(endPage).toString());
        final ImageView icon = find(endPage, com.telvaria.sdk.icons.CircleImageView.class);
        // The icon URL is under /img/, so this waits for the PNG to download and decode into a
        // BitmapDrawable.
        waitFor(() -> icon.getDrawable() instanceof BitmapDrawable);

        waitFor(() -> requests.stream().anyMatch(r -> r.startsWith("/track/complete")));
        List<String> tracking = new ArrayList<>();
        // Copying first keeps the loop from racing the server thread's adds.
        for (String r : new ArrayList<>(requests)) {
            if (r.startsWith("/track/")) {
                // Cuts "/track/" (7 characters) and the query, so /track/midpoint?p=video_client
                // gives midpoint.
                tracking.add(r.substring(7, r.indexOf('?')));
            }
        }
        assertEquals("[start, first_quartile, midpoint, third_quartile, complete]", tracking.toString());

        // An orientation event of 0 must bring the requested orientation back to landscape and
        // rebuild the end card's root as a FrameLayout with the same texts.
        new OrientationListener(activity).onOrientationChanged(0);
        assertEquals(0, activity.getRequestedOrientation());
        assertTrue("rotation re-lays the end card", endPage.getChildAt(0) instanceof FrameLayout);
        assertEquals("[Puzzle Land, Play a new puzzle every day, Install]", texts(endPage).toString());

        closeButton(endPage).performClick();
        assertTrue(activity.isFinishing());
        screen.pause().stop().destroy();
        // After destroy, the last callback must be a playback state change, and the close must
        // start no activity.
        assertEquals("state", events.get(events.size() - 1));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void serverRewardIsRequestedAtItsThreshold() throws Exception {
        // video_server gets end_type 3 and reward type 2, whose reward goes to the server's reward
        // URL and is not given to the listener.
        ActivityController<VideoActivity> screen = showAd("video_server");
        advanceTo(5500);
        // At 5500 ms the midpoint (5000 ms) has fired but the 6000 ms reward threshold has not.
        waitFor(() -> requests.stream().anyMatch(r -> r.startsWith("/track/midpoint")));
        assertFalse(requests.stream().anyMatch(r -> r.startsWith("/reward")));
        advanceTo(6000);
        waitFor(() -> requests.stream().anyMatch(r -> r.startsWith("/reward?p=video_server")));
        advanceTo(9500);
        View window = screen.get().getWindow().getDecorView();
        waitFor(() -> find(window, EndPageView.class) != null);
        assertFalse("a server reward is not handed to the app", events.toString().contains("reward"));

        tap(find(window, EndPageView.class), "Install");
        // With end_type 3, Install opens fallback_url, not click_url.
        assertEquals("market://details?id=example.puzzle", shadowOf(app).getNextStartedActivity().getDataString());
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void endCardClickOpensClickUrlOnlyForEndType5() throws Exception {
        // click_url opens only for end_type 5 with a non-empty click_url; otherwise fallback_url
        // opens, and with an empty fallback nothing starts, which gives null.
        assertEquals("https://click.example/a", clickWith(5, "https://click.example/a", "market://details?id=b"));
        assertEquals("market://details?id=b", clickWith(3, "https://click.example/a", "market://details?id=b"));
        assertEquals("market://details?id=b", clickWith(5, "", "market://details?id=b"));
        assertNull(clickWith(3, "https://click.example/a", ""));
    }

    @Test
    public void noAdMeansNoOffers() throws Exception {
        // "none" does not start with video_, so the server answers {} and the load must fail with
        // NO_OFFERS.
        AdManager manager = (AdManager) VideoAds.getAdSource(app, "none");
        manager.addListener(new Events());
        manager.load();
        waitFor(() -> events.contains("failed " + AdError.NO_OFFERS.getMsg()));
    }

    /**
     * Returns the data URI of the activity that the tap started, or null when it started none;
     * getNextStartedActivity takes that intent off the queue.
     */
    private String clickWith(int endType, String clickUrl, String fallbackUrl) throws Exception {
        EndPageView endPage = new EndPageView(app, 1);
        endPage.setData(new EndCardInfo(new JSONObject().put("button_text", "Open")
                .put("click_url", clickUrl).put("fallback_url", fallbackUrl)), endType);
        tap(endPage, "Open");
        Intent opened = shadowOf(app).getNextStartedActivity();
        return opened == null ? null : opened.getDataString();
    }

    /** Loads the placement's ad and opens it in VideoActivity, as a host would. */
    private ActivityController<VideoActivity> showAd(String placement) throws Exception {
        // MediaPlayer is Robolectric's shadow: it is told the video's length instead of reading it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(base + "video/" + placement + ".mp4"),
                new ShadowMediaPlayer.MediaInfo(10000, 0));
        AdManager manager = (AdManager) VideoAds.getAdSource(app, placement);
        manager.addListener(new Events());
        manager.load();
        waitFor(() -> events.contains("ready"));
        // The orientation extras are what rewardedVideoPlaysToEndCard checks: landscape during
        // playback, portrait on the end card.
        Intent intent = new Intent(app, VideoActivity.class).putExtra("placementId", placement)
                .putExtra("video_orientation", 0).putExtra("end_orientation", 1);
        ActivityController<VideoActivity> screen = Robolectric.buildActivity(VideoActivity.class, intent).setup();
        // Robolectric's SurfaceView never makes its surface; do what the window would do.
        SurfaceView surface = find(screen.get().getWindow().getDecorView(), SurfaceView.class);
        // Calling surfaceCreated on every registered callback lets the player attach its display.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        return screen;
    }

    /** Moves the clock on in half seconds, giving the player's 20 ms timer time to see each. */
    private long clock;

    /**
     * clock belongs to the test instance and only moves forward, and a target that is not a
     * multiple of 500 is overshot: from 0, advanceTo(5200) takes 11 steps and ends at 5500. Each
     * step runs 500 ms of fake time, sleeps 100 ms of real time so background threads can post
     * their results, and then runs what they posted.
     */
    private void advanceTo(long position) throws Exception {
        while (clock < position) {
            clock += 500;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 500 tries 10 ms apart, about 5 s of real time, without moving the fake clock; the
        // final check fails with "timed out".
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.call());
    }

    /**
     * Depth-first pre-order search: the view itself, then its children by index; gives the first
     * match, or null.
     */
    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Texts of every TextView in depth-first pre-order; Buttons are included because they extend
     * TextView.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /** A tap on the text's view goes to the nearest view that handles clicks. */
    private static void tap(View root, String text) {
        View view = null;
        // When several views show the text, the last one in depth-first order wins; when none
        // does, view stays null and the loop below throws a NullPointerException.
        for (View v : allViews(root)) {
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
                view = v;
            }
        }
        // Climbs parents until one has a click listener, because the text may sit inside a
        // clickable container.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The close box: the only clickable frame holding just an image. */
    private static View closeButton(View root) {
        for (View v : allViews(root)) {
            if (v.hasOnClickListeners() && v instanceof RelativeLayout && ((ViewGroup) v).getChildCount() == 1
                    && ((ViewGroup) v).getChildAt(0) instanceof ImageView) {
                return v;
            }
        }
        return null;
    }

    /**
     * Pre-order list that starts with the root itself.
     */
    private static List<View> allViews(View view) {
        List<View> views = new ArrayList<>(Collections.singletonList(view));
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            views.addAll(allViews(((ViewGroup) view).getChildAt(i)));
        }
        return views;
    }

    private String adJson(String p) {
        try {
            // Only video_client gets the client variant; JSONException is a checked exception, so
            // it is rethrown unchecked for the server's handler lambda.
            return adJson(p, p.equals("video_client"));
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private String adJson(String p, boolean client) throws org.json.JSONException {
        JSONObject tracking = new JSONObject();
        for (String m : new String[]{"start", "first_quartile", "midpoint", "third_quartile", "complete"}) {
            // Each tracking event gets an array holding one URL that carries the placement, so
            // hits can be told apart by event and placement.
            tracking.put(m, new org.json.JSONArray().put(base + "track/" + m + "?p=" + p));
        }
        // The client variant has end_type 5 and reward type 1; every other placement has end_type
        // 3 and reward type 2.
        JSONObject creative = new JSONObject().put("video_url", base + "video/" + p + ".mp4")
                .put("end_type", client ? 5 : 3).put("tracking", tracking)
                .put("reward", new JSONObject().put("enabled", true).put("percent", 60).put("type", client ? 1 : 2)
                        .put("url", base + "reward?p=" + p).put("name", "coins").put("amount", "10").put("extra", "day1"))
                .put("end_card", new JSONObject().put("title", "Puzzle Land ").put("description", "Play a new puzzle every day")
                        .put("button_text", "Install").put("image_url", base + "img/image.png").put("icon_url", base + "img/icon.png")
                        .put("click_url", "https://click.example/" + p).put("fallback_url", "market://details?id=example.puzzle"));
        // Only placements that start with video_ get an ad; all others get an empty object.
        return p.startsWith("video_") ? new JSONObject().put("ad", new JSONObject().put("creative", creative)).toString() : "{}";
    }

    private static byte[] png() throws Exception {
        // A 40x30 image in two colored halves, so the SDK decodes a real bitmap.
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 30; y++) {
                image.setRGB(x, y, x < 20 ? 0x3366cc : 0xffcc00);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** The host's listener: writes what it hears into events. */
    private class Events implements AdListener2 {
        @Override
        public void onAdReady() {
            events.add("ready");
        }

        @Override
        public void onAdShown() {
            events.add("shown");
        }

        @Override
        public void onAdFailed(AdError code) {
            events.add("failed " + code.getMsg());
        }

        @Override
        public void onPlaybackStateChanged(PlaybackState state) {
            // Every state change is logged only as "state", so a test can check that one came
            // last.
            events.add("state");
        }

        @Override
        public void onAdEvent(String rewardName, String rewardAmount, String rewardExtra) {
            events.add("reward " + rewardName + " " + rewardAmount + " " + rewardExtra);
        }
    }
}
