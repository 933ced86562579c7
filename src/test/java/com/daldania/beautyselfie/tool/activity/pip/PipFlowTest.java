/*
 * Drives the picture-in-picture screen end to end against a local HTTP server that answers the
 * frame list request and serves remote icon, frame and mask images copied from the bundled assets.
 * The one test opens the screen on a generated solid-colour photo, then checks the frame strip,
 * the composed preview, each filter group's list, applying and liking a filter, switching to a
 * remote frame, and saving through to the share screen. The server listens on a random port that
 * MagLoader.serverUrl is pointed at before the screen starts, and it is stopped in a finally block
 * so a failed assertion does not leave it bound.
 */
package com.daldania.beautyselfie.tool.activity.pip;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.daldania.beautyselfie.tool.R;
import com.daldania.beautyselfie.tool.activity.ShareActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.galmetra.libstickercollage.stickervertical.mag.loader.MagLoader;
import org.photoart.lib.resource.widget.BMWBHorizontalListView;
import org.photoart.lib.util.PrefsUtils;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class PipFlowTest {

    /**
     * Every request under path gets a 200 with the fixed body; the declared length is body.length,
     * so the whole array is written before try-with-resources closes the stream.
     */
    private static void serve(HttpServer s, String path, String type, byte[] body) {
        s.createContext(path, ex -> {
            ex.getResponseHeaders().add("Content-Type", type);
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream o = ex.getResponseBody()) { o.write(body); }
        });
    }

    /**
     * Only fields declared on the object's own class are found; an inherited field throws
     * NoSuchFieldException.
     */
    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /**
     * Checks up to 200 times, draining the main looper and sleeping 25 ms between checks, so
     * background work gets about five seconds; on timeout it returns quietly and the caller's
     * assertion fails, and the last idle runs callbacks posted after the final check.
     */
    private static void waitFor(java.util.function.BooleanSupplier c) throws Exception {
        for (int i = 0; i < 200 && !c.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Throws ClassCastException if the view holds any drawable other than a BitmapDrawable.
     */
    private static Bitmap shown(ImageView v) {
        return ((BitmapDrawable) v.getDrawable()).getBitmap();
    }

    @Test
    public void photoFrameFilterSaveShare() throws Exception {
        // Port 0 lets the system choose a free port, read back through getAddress to build the
        // base URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        String json = "{\"status\":1,\"pip\":[{\"icon\":\"pip/icon\",\"frame\":\"pip/frame\",\"mask\":\"pip/mask\",\"total\":5,\"ext\":\"png\"}],"
                + "\"coordinate\":[{\"x1\":0,\"y1\":0,\"x2\":1,\"y2\":1},{\"x1\":0,\"y1\":0,\"x2\":1,\"y2\":1},{\"x1\":0,\"y1\":0,\"x2\":1,\"y2\":1},"
                + "{\"x1\":119,\"y1\":34,\"x2\":495,\"y2\":575},{\"x1\":63,\"y1\":41,\"x2\":500,\"y2\":535}]}";
        serve(server, "/getPip", "application/json", json.getBytes("UTF-8"));
        String assets = "src/main/assets/pip/";
        // Only items 4 and 5 are served; both reuse icon2 and mask2, and take frame assets 2 and 3
        // (i minus 2).
        for (int i = 4; i <= 5; i++) {
            serve(server, "/pip/icon" + i + ".png", "image/png", Files.readAllBytes(Paths.get(assets + "icon2.png")));
            serve(server, "/pip/frame" + i + ".png", "image/png", Files.readAllBytes(Paths.get(assets + "frame" + (i - 2) + ".png")));
            serve(server, "/pip/mask" + i + ".png", "image/png", Files.readAllBytes(Paths.get(assets + "mask2.png")));
        }
        server.start();
        // Overrides the address the test application set in its onCreate, so the screen's list
        // request reaches this server.
        MagLoader.serverUrl = base;
        try {
            File photoFile = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
            Bitmap photo = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
            photo.eraseColor(Color.rgb(200, 60, 60));
            try (FileOutputStream out = new FileOutputStream(photoFile)) {
                photo.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), PIPMainActivity.class);
            intent.putExtra("uri", Uri.fromFile(photoFile));
            intent.putExtra("pip_index", 1);
            PIPMainActivity a = Robolectric.buildActivity(PIPMainActivity.class, intent).setup().get();
            final PipAdapter adapter = (PipAdapter) field(a, "adapter");
            // The strip is filled after the remote list arrives, so the count is polled until it
            // reaches six.
            waitFor(() -> adapter.getCount() == 6);
            assertEquals(6, adapter.getCount());

            ImageView preview = (ImageView) field(a, "preview");
            Bitmap r = shown(preview);
            assertEquals(612, r.getWidth());
            // (5,5) sits on the frame and must show the frame colour, while (300,300) lies in the
            // hole and must show the photo colour unchanged.
            int in = r.getPixel(300, 300), edge = r.getPixel(5, 5);
            System.out.println("in=" + Integer.toHexString(in) + " edge=" + Integer.toHexString(edge));
            assertEquals(Color.rgb(63, 81, 181), edge);
            assertEquals(Color.rgb(200, 60, 60), in);

            // the like button does nothing before a group is open
            a.findViewById(R.id.btn_filter_like).performClick();
            assertNull(PrefsUtils.getValue(a, "FilterLike", "IsFilterLike"));

            // each group opens its own list
            int[] groups = {R.id.filter_group_classic, R.id.filter_group_vintage, R.id.filter_group_sweet, R.id.filter_group_lomo,
                    R.id.filter_group_film, R.id.filter_group_bw, R.id.filter_group_winter, R.id.filter_group_movie};
            // groups, lists and counts are parallel by index: opening group g must show list g
            // with counts[g] cells and leave every other list GONE.
            int[] lists = {R.id.hrzlvFilter0, R.id.hrzlvFilter1, R.id.hrzlvFilter2, R.id.hrzlvFilter3,
                    R.id.hrzlvFilter4, R.id.hrzlvFilter5, R.id.hrzlvFilter6, R.id.hrzlvFilter7};
            int[] counts = {8, 8, 8, 8, 11, 7, 12, 17};
            for (int g = 0; g < 8; g++) {
                ((ViewGroup) a.findViewById(groups[g])).getChildAt(0).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                BMWBHorizontalListView lv = a.findViewById(lists[g]);
                assertEquals(View.VISIBLE, lv.getVisibility());
                assertEquals(counts[g], lv.getChildCount());
                for (int o = 0; o < 8; o++) {
                    if (o != g) assertEquals(View.GONE, a.findViewById(lists[o]).getVisibility());
                }
            }
            // a winter filter is mixed in at its strength (W7: 15)
            ((ViewGroup) a.findViewById(R.id.filter_group_winter)).getChildAt(0).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            BMWBHorizontalListView winter = a.findViewById(R.id.hrzlvFilter6);
            // Child 6 is the seventh winter cell; its result is only printed, not asserted.
            winter.getChildAt(6).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("W7=" + Integer.toHexString(shown(preview).getPixel(300, 300)));
            // choose classic C2 and like it
            ((ViewGroup) a.findViewById(R.id.filter_group_classic)).getChildAt(0).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            BMWBHorizontalListView classic = a.findViewById(R.id.hrzlvFilter0);
            View like = a.findViewById(R.id.btn_filter_like);
            // The first classic cell keeps the like button INVISIBLE, while the second, C2, makes
            // it VISIBLE and changes the preview pixel away from the photo colour.
            classic.getChildAt(0).performClick();
            assertEquals(View.INVISIBLE, like.getVisibility());
            classic.getChildAt(1).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.VISIBLE, like.getVisibility());
            int filtered = shown(preview).getPixel(300, 300);
            System.out.println("filtered=" + Integer.toHexString(filtered));
            assertNotEquals(Color.rgb(200, 60, 60), filtered);
            a.findViewById(R.id.btn_filter_like).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            String store = PrefsUtils.getValue(a, "FilterLike", "IsFilterLike");
            System.out.println("store=" + store);
            // A null store here would throw, so the earlier null check also guards that the like
            // was written only by this click.
            assertTrue(store.startsWith("C2,"));

            // switch to the online frame (position 5: remote item 5, hole 63,41,500,535)
            ViewGroup root = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
            // The frame strip is found by position: the first child of the content root's fourth
            // child.
            BMWBHorizontalListView strip = (BMWBHorizontalListView) ((ViewGroup) root.getChildAt(3)).getChildAt(0);
            assertEquals(6, strip.getChildCount());
            // The sixth cell's images load in the background, so the test waits until the preview
            // holds a different bitmap instance.
            strip.getChildAt(5).performClick();
            final Bitmap before = shown(preview);
            waitFor(() -> shown(preview) != before);
            Bitmap online = shown(preview);
            assertNotSame(before, online);
            System.out.println("online corner=" + Integer.toHexString(online.getPixel(5, 5)) + " hole=" + Integer.toHexString(online.getPixel(280, 290)));

            // The window is drawn into pip.png in the JVM temp directory for viewing by hand;
            // nothing is asserted on it.
            View decor = a.getWindow().getDecorView();
            Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(screen));
            try (FileOutputStream out = new FileOutputStream(new File(System.getProperty("java.io.tmpdir"), "pip.png"))) {
                screen.compress(Bitmap.CompressFormat.PNG, 100, out);
            }

            // save -> share
            View save = ((ViewGroup) root.getChildAt(0)).getChildAt(1);
            // The save button is the second child of the root's first child; the share screen is
            // polled for because it may start only after further looper work.
            save.performClick();
            waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
            Intent share = shadowOf(a).getNextStartedActivity();
            assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
            // share_uri is read as a plain file path and must name a non-empty file.
            String path = share.getStringExtra("share_uri");
            System.out.println("saved " + path);
            assertTrue(new File(path).length() > 0);

            // PIP opened again parses the cached frame list anew: the same two server frames
            PIPMainActivity again = Robolectric.buildActivity(PIPMainActivity.class, intent).setup().get();
            assertEquals(6, ((PipAdapter) field(again, "adapter")).getCount());
        } finally {
            server.stop(0);
        }
    }
}
