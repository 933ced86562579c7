/*
 * Walks the template screens: a built-in template opens the editor, a picked photo fills its photo
 * place, and saving hands a rendered file to the share screen. A second test binds one list cell
 * to different items in turn to check its coin and hint badges are reset on each bind. A third
 * serves a zipped template from a local HTTP server, downloads it through MagDownloader while
 * collecting progress, then repeats a download through the download screen and opens the editor.
 * All images are small solid PNGs built in memory.
 */
package com.daldania.beautyselfie.tool.activity.theme;

import static com.daldania.beautyselfie.tool.TestViews.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baiwang.squaremaker.mag.resource.model.MagResource;
import com.daldania.beautyselfie.tool.R;
import com.daldania.beautyselfie.tool.activity.ShareActivity;
import com.daldania.beautyselfie.tool.activity.theme.download.DownloadActivity;
import com.daldania.beautyselfie.tool.material.adapter.MaterialAdapter;
import com.daldania.beautyselfie.tool.material.ui.MagMaterialLib;
import com.galmetra.libstickercollage.stickervertical.mag.download.MagDownloader;
import com.galmetra.libstickercollage.stickervertical.mag.loader.MagItemLoader;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Templates: library -> editor -> save -> share, and a download with progress -> editor. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class TemplateFlowTest {

    /**
     * JUnit creates and deletes this folder around each test, so the photo file does not outlive
     * it.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Polls up to 300 times with a 20 ms sleep and a looper drain between checks, about six
     * seconds, then asserts so a timeout fails here instead of at a later step.
     */
    private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    /**
     * Encodes a 30 by 40 bitmap of one colour as PNG bytes; 0x00000000 yields a fully transparent
     * image.
     */
    private static byte[] png(int color) {
        Bitmap bitmap = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void templateOpensEditorThenSaveOpensShare() throws Exception {
        MagMaterialLib lib = Robolectric.buildActivity(MagMaterialLib.class).setup().get();
        final RecyclerView list = (RecyclerView) lib.findViewById(R.id.mag_list);
        // The library fills its list after setup, so the test waits for at least two cells before
        // tapping the first.
        waitFor(() -> list.getChildCount() >= 2);
        list.getChildAt(0).performClick();
        Intent open = shadowOf(lib).getNextStartedActivity();
        assertEquals(ThemeActivity.class.getName(), open.getComponent().getClassName());
        MagResource res = (MagResource) open.getSerializableExtra("magres");
        assertEquals("mag_01", res.getName());

        // Built from the very intent the library started, so the editor receives the same magres
        // extra.
        ThemeActivity theme = Robolectric.buildActivity(ThemeActivity.class, open).setup().get();
        assertTrue(!theme.isFinishing());
        View page = findText(theme.getWindow().getDecorView(), "Tap the page to put your photo in");
        assertNotNull(page);
        File photo = folder.newFile("p.png");
        FileOutputStream out = new FileOutputStream(photo);
        out.write(png(0xFF00FF00));
        out.close();
        // The hint's parent holds the photo place as its second child; tapping it starts a content
        // picker for a result.
        ViewGroup root = (ViewGroup) page.getParent();
        root.getChildAt(1).performClick();
        Intent pick = shadowOf(theme).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Answers the picker as if a photo was chosen, giving the file URI of the opaque green
        // PNG.
        shadowOf(theme).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The sleep and idle give the editor time to load the photo into the page before Save is
        // tapped.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();

        findText(theme.getWindow().getDecorView(), "Save").performClick();
        Intent share = shadowOf(theme).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        FileInputStream in = new FileInputStream(share.getStringExtra("share_uri"));
        Bitmap saved = android.graphics.BitmapFactory.decodeStream(in);
        in.close();
        assertEquals(720, saved.getWidth());
        // the middle of the photo place shows the photo
        int pixel = saved.getPixel(360, 450);
        // The thresholds accept small colour shifts but reject any pixel that is not mostly green,
        // so the page background there would fail.
        assertTrue(android.graphics.Color.green(pixel) > 200 && android.graphics.Color.red(pixel) < 60);
    }

    @Test
    public void aRecycledLibraryCellShowsOnlyItsOwnHint() {
        MagMaterialLib lib = Robolectric.buildActivity(MagMaterialLib.class).setup().get();
        RecyclerView list = (RecyclerView) lib.findViewById(R.id.mag_list);
        MaterialAdapter adapter = (MaterialAdapter) list.getAdapter();
        // Nothing listens on port 9 locally, so the remote image URLs cannot load and cannot
        // change the badges being checked.
        String url = "http://127.0.0.1:9/";
        adapter.setItems(Arrays.asList(new MagResource("mag_01", "mag/mag_01/"),
                new MagResource("coin", url + "c.png", url + "c.png", url + "c.zip", 30),
                new MagResource("download", url + "d.png", url + "d.png", url + "d.zip", 0)));
        // The holder is created and bound by hand so the test decides exactly which items reuse
        // it: item 1 shows the coin view, item 2 shows the type hint, and each later bind must
        // hide what the earlier item showed.
        RecyclerView.ViewHolder cell = adapter.onCreateViewHolder(list, 0);
        View coin = cell.itemView.findViewById(R.id.view_coin);
        View hint = cell.itemView.findViewById(R.id.res_type_hint);
        adapter.onBindViewHolder(cell, 1);
        assertEquals(View.VISIBLE, coin.getVisibility());
        adapter.onBindViewHolder(cell, 0);
        assertEquals(View.GONE, coin.getVisibility());
        adapter.onBindViewHolder(cell, 2);
        assertEquals(View.VISIBLE, hint.getVisibility());
        adapter.onBindViewHolder(cell, 1);
        assertEquals(View.GONE, hint.getVisibility());
    }

    @Test
    public void downloadCountsUpThenOpensEditor() throws Exception {
        // The pack holds a transparent frame, a thumbnail and an info.json with a 300 by 400 size
        // and four photo bounds between 0 and 1.
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        ZipOutputStream z = new ZipOutputStream(zip);
        z.putNextEntry(new ZipEntry("frame.png"));
        z.write(png(0x00000000));
        z.putNextEntry(new ZipEntry("thumbnail.post"));
        z.write(png(0xFF123456));
        z.putNextEntry(new ZipEntry("info.json"));
        z.write("{\"width\":300,\"height\":400,\"photo\":[0.1,0.1,0.9,0.9]}".getBytes("UTF-8"));
        z.close();
        final byte[] pack = zip.toByteArray();
        final byte[] preview = png(0xFF336699);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // One handler serves every path: requests ending in .zip get the pack, all others get the
        // preview PNG.
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = exchange.getRequestURI().getPath().endsWith(".zip") ? pack : preview;
                // The length is sent up front, which gives the downloader a known total to report
                // against.
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            // t1 and t2 are separate resources so the first download cannot make the second
            // already available.
            MagResource res = new MagResource("t1", base + "t1.png", base + "t1.png", base + "t1.zip", 0);
            MagItemLoader loader = new MagItemLoader(RuntimeEnvironment.getApplication());
            assertTrue(!loader.isAvailable(res));

            // A list and a one-element array hold the results because the anonymous listener can
            // only change captured objects, not reassign locals.
            final List<int[]> progress = new ArrayList<int[]>();
            final boolean[] finished = {false};
            new MagDownloader(RuntimeEnvironment.getApplication()).download(RuntimeEnvironment.getApplication(), res,
                    new MagDownloader.DownloadListener() {
                        @Override
                        public void onProgress(int done, int total) {
                            progress.add(new int[]{done, total});
                        }

                        @Override
                        public void onFinish() {
                            finished[0] = true;
                        }

                        @Override
                        public void onError() {
                        }
                    });
            waitFor(() -> finished[0]);
            // The last report must be the whole pack out of a total equal to its size; onError is
            // empty, so a failed download shows as the wait timing out.
            int[] last = progress.get(progress.size() - 1);
            assertEquals(pack.length, last[0]);
            assertEquals(pack.length, last[1]);
            assertTrue(loader.isAvailable(res));

            MagResource res2 = new MagResource("t2", base + "t2.png", base + "t2.png", base + "t2.zip", 0);
            Intent intent = new Intent().putExtra("magres", res2).putExtra("theme_activity", false);
            final DownloadActivity download = Robolectric.buildActivity(DownloadActivity.class, intent).setup().get();
            assertEquals("t2", ((TextView) download.findViewById(R.id.tv_mag_name)).getText().toString());
            // Tapping the download icon starts the download; the finish icon turns VISIBLE when it
            // completes, and tapping that starts the editor.
            download.findViewById(R.id.iv_down_mag).performClick();
            waitFor(() -> download.findViewById(R.id.iv_down_mag_finish).getVisibility() == View.VISIBLE);
            download.findViewById(R.id.iv_down_mag_finish).performClick();
            Intent open = shadowOf(download).getNextStartedActivity();
            assertEquals(ThemeActivity.class.getName(), open.getComponent().getClassName());
            ThemeActivity theme = Robolectric.buildActivity(ThemeActivity.class, open).setup().get();
            // The editor staying open after setup is the check that it could read the downloaded
            // template.
            assertTrue(!theme.isFinishing());
        } finally {
            server.stop(0);
        }
    }
}
