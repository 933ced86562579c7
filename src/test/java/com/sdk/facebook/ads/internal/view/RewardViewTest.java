/*
 * Runs a rewarded playable ad inside AudienceNetworkActivity under Robolectric, with a JDK
 * HttpServer on a loopback port serving the reward endpoint. open registers a view factory and
 * listener through AudienceNetworkActivity.start before building the activity, and the activity
 * then creates a RewardedPlayableView over the given ad data. The tests drive the web view's
 * client by hand: a finished page yields the impression, and the complete URL yields completion.
 * When a reward URL is set, completion also sends one asynchronous request to the server, which
 * the test polls for. The lists collect requests, reported event names and impression data for the
 * assertions.
 */
package com.sdk.facebook.ads.internal.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;

import com.sdk.facebook.ads.AudienceNetworkActivity;
import com.sdk.facebook.ads.internal.adapters.rewarded.AdInfo;
import com.sdk.facebook.ads.internal.adapters.rewarded.LayoutData;
import com.sdk.facebook.ads.internal.adapters.rewarded.RewardedAdData;
import com.sdk.facebook.ads.internal.adapters.data.AdCard;
import com.sdk.facebook.ads.internal.events.AdEventTracker;
import com.sdk.facebook.ads.internal.view.rewarded.RewardedVideoEvent;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** The rewarded playable view in AudienceNetworkActivity, with the reward server on loopback. */
@RunWith(RobolectricTestRunner.class)
public class RewardViewTest {

    /**
     * Created before and stopped after each test, so every test starts with an empty request list.
     */
    private HttpServer server;
    /**
     * These lists are filled from the server's thread or from callbacks and read on the test
     * thread, hence thread-safe copy-on-write lists.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final List<Map<String, String>> impressions = new CopyOnWriteArrayList<>();

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, which the test reads back through getAddress to
        // build the reward URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/reward", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // Every hit on /reward is recorded and answered 200 with a success JSON body; the
                // completion test expects exactly one.
                requests.add(exchange.getRequestURI().toString());
                byte[] body = "{\"success\":true}".getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        // Stops with no delay so the port is freed before the next test.
        server.stop(0);
    }

    /** The rewarded view of a playable ad with this reward server URL, in its activity. */
    private ActivityController<AudienceNetworkActivity> open(String rewardUrl) {
        // The landscape layout data is what makes the activity request landscape orientation. The
        // reward URL is the only field the tests vary.
        final RewardedAdData ad = new RewardedAdData("token-1", "https://example.com/playable", new LayoutData(LayoutData.Orientation.LANDSCAPE),
                new AdInfo("client"), new AdCard.CtaData("Play", "https://example.com/store"), rewardUrl);
        // start has to come before buildActivity, since the activity picks up the factory and
        // listener registered here when it is created.
        AudienceNetworkActivity.start(RuntimeEnvironment.getApplication(), new AudienceNetworkActivity.ViewFactory() {
            @Override
            public FullScreenAdView create(AudienceNetworkActivity activity, FullScreenAdView.Listener listener) {
                return new RewardedPlayableView(activity, new AdEventTracker() {
                    @Override
                    public void trackImpression(String id, Map<String, String> data) {
                        impressions.add(data);
                    }
                }, listener, ad);
            }
        }, new FullScreenAdView.Listener() {
            @Override
            public void onEvent(String event) {
                events.add(event);
            }

            // Both overloads record only the event name, so events that carry a payload count the
            // same as plain ones.
            @Override
            public void onEvent(String event, com.sdk.facebook.ads.internal.view.rewarded.PlaybackInfo payload) {
                events.add(event);
            }

            @Override
            public void showView(View view) {
            }
        });
        // setup runs create, start and resume, so the view exists and is laid out when open
        // returns.
        return Robolectric.buildActivity(AudienceNetworkActivity.class).setup();
    }

    @Test
    public void completionRequestsTheRewardAndReleasesBack() throws Exception {
        ActivityController<AudienceNetworkActivity> controller =
                open("http://127.0.0.1:" + server.getAddress().getPort() + "/reward");
        AudienceNetworkActivity activity = controller.get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        com.sdk.facebook.ads.internal.view.web.AdWebView web = find(activity.getWindow().getDecorView());
        assertEquals("https://example.com/playable", shadowOf(web).getLastLoadedUrl());
        // Calling the client's onPageFinished plays the page load, and that is what reports the
        // impression.
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://example.com/playable");
        assertTrue(events.contains(RewardedVideoEvent.REWARDED_VIDEO_IMPRESSION.getEventName()));
        // The player fills the activity, so the impression reports a viewable area.
        View content = activity.findViewById(android.R.id.content);
        assertEquals(content.getWidth(), web.getWidth());
        assertEquals(content.getHeight(), web.getHeight());
        // The first tracked impression carries that viewable share under the key vp.
        assertEquals("100", impressions.get(0).get("vp"));

        // Before completion, back is swallowed and the activity stays open.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        // The client intercepts navigation to the complete URL and reports the video as complete.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "fbplayable://complete");
        assertTrue(events.contains(RewardedVideoEvent.REWARDED_VIDEO_COMPLETE.getEventName()));
        // The reward request runs asynchronously. The loop polls up to 250 times, 20 ms apart
        // (about 5 s), and idles the main looper each time so the success event can be delivered.
        for (int i = 0; i < 250 && !events.contains(RewardedVideoEvent.REWARD_SERVER_SUCCESS.getEventName()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, requests.size());
        assertTrue(events.contains(RewardedVideoEvent.REWARD_SERVER_SUCCESS.getEventName()));

        // After completion, back finishes the activity; destroying it resets the requested
        // orientation to unspecified.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        controller.destroy();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
    }

    @Test
    public void completionWithoutARewardServerAsksNone() throws Exception {
        // With an empty reward URL, completion still fires but no request is made. After 300 ms
        // and an idle, no server failure event has appeared either.
        AudienceNetworkActivity activity = open("").get();
        com.sdk.facebook.ads.internal.view.web.AdWebView web = find(activity.getWindow().getDecorView());
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://example.com/playable");
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "fbplayable://complete");
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.contains(RewardedVideoEvent.REWARDED_VIDEO_COMPLETE.getEventName()));
        assertFalse(events.contains(RewardedVideoEvent.REWARD_SERVER_FAILED.getEventName()));
    }

    /**
     * Depth-first search of the view tree for the first AdWebView; returns null when there is
     * none.
     */
    private static com.sdk.facebook.ads.internal.view.web.AdWebView find(View view) {
        if (view instanceof com.sdk.facebook.ads.internal.view.web.AdWebView) {
            return (com.sdk.facebook.ads.internal.view.web.AdWebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                com.sdk.facebook.ads.internal.view.web.AdWebView found = find(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
