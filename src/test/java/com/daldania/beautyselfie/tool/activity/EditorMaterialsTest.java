/*
 * Starts MaterialServer before each test and points MagLoader.serverUrl at it, then restores the
 * previous URL and stops the server afterwards, so sticker and effect loaders fetch from it. Tests
 * chain activities by hand: each started intent is read from the shadow and built into the next
 * activity, and results are passed back with receiveResult. Edits are checked by decoding the PNG
 * named in the share intent's "share_uri" extra and sampling pixels of the 300×200 BLUE photo from
 * photoIntent. Downloads and saves run asynchronously and are awaited with waitFor, which polls a
 * condition while idling the main looper.
 */
package com.daldania.beautyselfie.tool.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import com.daldania.beautyselfie.tool.R;
import com.daldania.beautyselfie.tool.hometask.HomeActivity;
import com.daldania.beautyselfie.tool.notifycoins.SMakerCoinsAct;
import com.galmetra.libstickercollage.stickervertical.mag.loader.MagLoader;
import com.galmetra.libstickercollage.stickervertical.online.manager.OnlineStickerManager;
import com.galmetra.libstickercollage.stickervertical.resource.StickerResource;
import com.winflag.libfuncview.effect.onlinestore.manager.OnlineEffectManager;
import com.winflag.libfuncview.effect.onlinestore.resource.EffectResource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

import materialserver.MaterialServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * The single editor, the sticker library and the effect store: the editor saves and opens the
 * share page, a sticker chosen in the library lands in the editor, an online pack downloads from
 * the material server stand-in, an effect download returns 113, and a locked home effect opens in
 * the picker and the editor once downloaded.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorMaterialsTest {

    /**
     * Opaque fill colour of the test photo; saved pixels that differ from it show an edit was
     * applied.
     */
    private static final int BLUE = 0xff3366cc;

    private MaterialServer server;
    private String defaultUrl;

    @Before
    public void startServer() throws Exception {
        server = MaterialServer.start();
        // The previous URL is kept so stopServer can put the static field back for later tests in
        // the same process.
        defaultUrl = MagLoader.serverUrl;
        MagLoader.serverUrl = server.getBaseUrl();
    }

    @After
    public void stopServer() {
        MagLoader.serverUrl = defaultUrl;
        server.stop();
    }

    @Test
    public void editorFiltersSavesAndOpensShare() throws Exception {
        SingleActivity editor = Robolectric.buildActivity(SingleActivity.class, photoIntent()).setup().get();
        // click climbs from each label to its nearest clickable ancestor: the filter panel, then
        // the B&W group, then filter B1.
        click(editor, "Filter");
        click(editor, "B&W");
        click(editor, "B1");
        click(editor, "Save");
        Intent share = waitForStart(editor);
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        int pixel = savedPixel(share, 5, 5);
        // Grey has equal channels, so red and blue must be within 4 of each other; in BLUE they
        // are 0x33 and 0xcc, 153 apart.
        assertEquals("a black-and-white filter leaves grey", Color.red(pixel), Color.blue(pixel), 4);
    }

    @Test
    public void stickerChosenInLibraryLandsInEditor() throws Exception {
        SingleActivity editor = Robolectric.buildActivity(SingleActivity.class, photoIntent()).setup().get();
        click(editor, "Sticker");
        // The Sticker tab starts the library activity rather than showing a panel.
        Intent libraryStart = shadowOf(editor).getNextStartedActivity();
        assertEquals(MaterialLibraryActivitySub.class.getName(), libraryStart.getComponent().getClassName());

        MaterialLibraryActivitySub library = Robolectric.buildActivity(MaterialLibraryActivitySub.class,
                libraryStart).setup().get();
        click(library, "basic");
        Intent detailStart = shadowOf(library).getNextStartedActivity();
        assertEquals(StickerMaterialDetailSubActivity.class.getName(), detailStart.getComponent().getClassName());
        StickerMaterialDetailSubActivity detail = Robolectric.buildActivity(StickerMaterialDetailSubActivity.class,
                detailStart).setup().get();
        firstSticker(detail).performClick();
        // Results do not flow between activities on their own, so the detail's result is handed to
        // the library, and the library's own result is checked next.
        shadowOf(library).receiveResult(detailStart, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(library).getResultCode());
        // The chosen pack comes back serialized under "for_result" and holds exactly the one
        // tapped sticker.
        StickerResource chosen = (StickerResource) shadowOf(library).getResultIntent().getSerializableExtra("for_result");
        assertEquals(1, chosen.getStickers().size());

        // The same hand-off from the library to the editor places the sticker before saving.
        shadowOf(editor).receiveResult(libraryStart, shadowOf(library).getResultCode(), shadowOf(library).getResultIntent());
        click(editor, "Save");
        Intent share = waitForStart(editor);
        int middle = savedPixel(share, 150, 100);
        // (150, 100) is the centre of the 300×200 photo; its blue channel must differ from BLUE's
        // by more than 40.
        assertTrue("the sticker sits in the middle of the photo", Math.abs(Color.blue(middle) - Color.blue(BLUE)) > 40);
    }

    @Test
    public void stickerChosenForHomeReturns1638() throws Exception {
        // With "for_result" true in the start intent, the same chain ends with result code 1638
        // rather than RESULT_OK.
        MaterialLibraryActivitySub library = Robolectric.buildActivity(MaterialLibraryActivitySub.class,
                new Intent().putExtra("for_result", true)).setup().get();
        click(library, "basic");
        Intent detailStart = shadowOf(library).getNextStartedActivity();
        StickerMaterialDetailSubActivity detail = Robolectric.buildActivity(StickerMaterialDetailSubActivity.class,
                detailStart).setup().get();
        firstSticker(detail).performClick();
        shadowOf(library).receiveResult(detailStart, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertEquals(1638, shadowOf(library).getResultCode());
        assertNotNull(shadowOf(library).getResultIntent().getSerializableExtra("for_result"));
    }

    @Test
    public void onlinePackDownloadsFromServer() throws Exception {
        boolean[] loaded = {false};
        // Set when the manager notifies its observers after the online list loads; it is removed
        // right after so later tests are not affected.
        Observer listener = (observable, arg) -> loaded[0] = true;
        OnlineStickerManager.getInstance().addObserver(listener);
        MaterialLibraryActivitySub library = Robolectric.buildActivity(MaterialLibraryActivitySub.class).setup().get();
        waitFor(() -> loaded[0]);
        OnlineStickerManager.getInstance().deleteObserver(listener);
        // an online pack shows its icon from the server
        ImageView heartsIcon = (ImageView) ((ViewGroup) find(library, "hearts").getParent()).getChildAt(0);
        waitFor(() -> heartsIcon.getDrawable() != null);
        assertNotNull(heartsIcon.getDrawable());
        // "hearts" starts SMakerCoinsAct instead of a detail page, while "stars" opens a detail
        // page with a Download button.
        click(library, "hearts");
        assertEquals(SMakerCoinsAct.class.getName(),
                shadowOf(library).getNextStartedActivity().getComponent().getClassName());
        click(library, "stars");
        Intent detailStart = shadowOf(library).getNextStartedActivity();
        StickerMaterialDetailSubActivity detail = Robolectric.buildActivity(StickerMaterialDetailSubActivity.class,
                detailStart).setup().get();
        click(detail, "Download");
        // The download runs in the background; the test waits until the manager reports the pack
        // available, and then every sticker path must be a file on disk.
        waitFor(() -> OnlineStickerManager.getInstance().getResource("stars").isAvailable());
        StickerResource stars = OnlineStickerManager.getInstance().getResource("stars");
        assertTrue(stars.isAvailable());
        for (String file : stars.getStickers()) {
            assertTrue(new File(file).isFile());
        }
        // After the download the detail page has set RESULT_OK and shows a clickable sticker.
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertNotNull(firstSticker(detail));
    }

    @Test
    public void effectDownloadReturns113AndCanBeDeleted() throws Exception {
        boolean[] loaded = {false};
        Observer listener = (observable, arg) -> loaded[0] = true;
        OnlineEffectManager.getInstance().addObserver(listener);
        // "effect_home_more" is passed as the string "true", not a boolean.
        OLSEffectActivitySub store = Robolectric.buildActivity(OLSEffectActivitySub.class,
                new Intent().putExtra("effect_home_more", "true")).setup().get();
        waitFor(() -> loaded[0]);
        OnlineEffectManager.getInstance().deleteObserver(listener);
        click(store, "Download");
        // Waits until the store sets result code 113 after the download; the resource comes back
        // under "effect_home_select".
        waitFor(() -> shadowOf(store).getResultCode() == 113);
        assertEquals(113, shadowOf(store).getResultCode());
        EffectResource glow = (EffectResource) shadowOf(store).getResultIntent().getSerializableExtra("effect_home_select");
        assertEquals("glow", glow.getName());
        assertTrue(glow.isAvailable());
        assertTrue(new File(glow.getLocalFile()).isFile());

        // The settings screen lists the downloaded effect as "Glow"; Delete removes its local file
        // and shows the empty message.
        OLSEffectSettingActivitySub settings = Robolectric.buildActivity(OLSEffectSettingActivitySub.class).setup().get();
        find(settings, "Glow");
        click(settings, "Delete");
        assertFalse(new File(glow.getLocalFile()).exists());
        find(settings, "No downloaded effects");
    }

    @Test
    public void lockedHomeEffectDownloadsThenOpensInThePickerAndEditor() throws Exception {
        // the effect list names this test's server
        boolean[] loaded = {false};
        Observer listener = (observable, arg) -> loaded[0] = true;
        OnlineEffectManager.getInstance().addObserver(listener);
        // The effect list is loaded from the server before HomeActivity is built, so its row
        // already includes glow.
        OnlineEffectManager.getInstance().loadData(RuntimeEnvironment.getApplication());
        waitFor(() -> loaded[0]);
        OnlineEffectManager.getInstance().deleteObserver(listener);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The effect row is the second child of hot_container. Its second child is the
        // RecyclerView, and the second cell there is glow, whose second child reads "Get" while
        // glow is not yet downloaded.
        LinearLayout effectRow = (LinearLayout) ((ViewGroup) home.findViewById(R.id.hot_container)).getChildAt(1);
        RecyclerView cells = (RecyclerView) effectRow.getChildAt(1);
        ViewGroup glowCell = (ViewGroup) cells.getChildAt(1);
        assertEquals("Get", ((TextView) glowCell.getChildAt(1)).getText().toString());
        glowCell.performClick();
        // Home starts the store for a result; the store downloads as it starts and sets RESULT_OK
        // without a tap.
        ShadowActivity.IntentForResult store = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(OLSEffectActivitySub.class.getName(), store.intent.getComponent().getClassName());

        OLSEffectActivitySub storeScreen = Robolectric.buildActivity(OLSEffectActivitySub.class, store.intent).setup().get();
        waitFor(() -> shadowOf(storeScreen).getResultCode() == Activity.RESULT_OK);
        // Passing the store's result back makes home start the single picker, carrying the glow
        // resource.
        shadowOf(home).receiveResult(store.intent, shadowOf(storeScreen).getResultCode(), shadowOf(storeScreen).getResultIntent());
        Intent picker = shadowOf(home).getNextStartedActivity();
        assertEquals(SinglePhotoSelectorActivity.class.getName(), picker.getComponent().getClassName());
        EffectResource glow = (EffectResource) picker.getSerializableExtra("effect_home_select");
        assertEquals("glow", glow.getName());
        // After idling, the rebuilt cell's label is GONE once glow is downloaded.
        shadowOf(Looper.getMainLooper()).idle();
        effectRow = (LinearLayout) ((ViewGroup) home.findViewById(R.id.hot_container)).getChildAt(1);
        glowCell = (ViewGroup) ((RecyclerView) effectRow.getChildAt(1)).getChildAt(1);
        assertEquals(View.GONE, glowCell.getChildAt(1).getVisibility());

        shadowOf(home).clearNextStartedActivities();
        SingleActivity editor = Robolectric.buildActivity(SingleActivity.class,
                photoIntent().putExtra("effect_home_select", glow)).setup().get();
        click(editor, "Save");
        // The red channel at the centre must exceed 200, whereas BLUE's red is 0x33, so the effect
        // covers the middle of the photo.
        assertTrue("the effect lies over the photo", Color.red(savedPixel(waitForStart(editor), 150, 100)) > 200);
    }

    /**
     * Writes a 300×200 PNG filled with BLUE to the cache dir, replacing any earlier one. It
     * returns an intent with that file's URI under "uri", which SingleActivity reads.
     */
    public static Intent photoIntent() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return new Intent().putExtra("uri", Uri.fromFile(file));
    }

    /**
     * Decodes the file named by "share_uri" and reads one pixel; this throws if the file is
     * missing or the point lies outside the image.
     */
    private static int savedPixel(Intent share, int x, int y) throws Exception {
        try (FileInputStream in = new FileInputStream(share.getStringExtra("share_uri"))) {
            return BitmapFactory.decodeStream(in).getPixel(x, y);
        }
    }

    private static Intent waitForStart(Activity activity) throws Exception {
        Intent[] next = new Intent[1];
        // The assignment inside the condition keeps the first non-null intent; each poll consumes
        // one started intent.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertNotNull(next[0]);
        return next[0];
    }

    private interface Condition {
        boolean met();
    }

    /** Lets the worker threads and the main looper run until the condition holds (10 s at most). */
    private static void waitFor(Condition condition) throws Exception {
        // Up to 500 polls at 20 ms; on timeout it returns without error, so callers assert after
        // it.
        for (int i = 0; i < 500 && !condition.met(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Pre-order walk appending every view to out, each parent before its children.
     */
    private static List<View> views(View view, List<View> out) {
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                views(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    /**
     * Returns the first view in pre-order whose text equals text exactly, and fails the test with
     * an AssertionError if there is none.
     */
    private static View find(Activity activity, String text) {
        for (View view : views(activity.getWindow().getDecorView(), new ArrayList<View>())) {
            if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
                return view;
            }
        }
        throw new AssertionError("nothing shows " + text);
    }

    /** Taps the view showing text, or the row / tile it is the label of. */
    private static void click(Activity activity, String text) {
        View view = find(activity, text);
        // Stops at the first ancestor with a click listener; if none has one, the top of the walk
        // receives performClick.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View firstSticker(Activity detail) {
        for (View view : views(detail.getWindow().getDecorView(), new ArrayList<View>())) {
            // The first clickable ImageView in pre-order is taken as the sticker.
            if (view instanceof ImageView && view.hasOnClickListeners()) {
                return view;
            }
        }
        throw new AssertionError("no sticker shown");
    }
}
