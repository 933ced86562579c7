/*
 * Exercises the template free-collage editor through FreeCollageActivity. Photos are written as
 * single-colour PNGs into a temporary folder and passed as file URIs under the uris extra. Layout
 * and drags are checked in the editor's SIZE coordinate space, converted through the on-screen
 * page width, and Save must start ShareActivity with a non-empty file. The Pattern background goes
 * through ClipActivity, whose cut tile is read from BitmapCache and then painted by drawCollage.
 * The last test covers an index beyond the template list and how ClipPathView cuts its bitmap to a
 * drawn path's bounds.
 */
package com.galmetra.libfreecollage.activity;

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
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.daldania.beautyselfie.tool.activity.ShareActivity;
import com.daldania.beautyselfie.tool.activity.free.FreeCollageActivity;
import com.daldania.beautyselfie.tool.clip.ClipActivity;
import com.galmetra.libfreecollage.Application.FreeCollageConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.photoart.lib.cache.BitmapCache;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * The scrapbook: photos laid out by the template index, moved, saved and shared; a clipped piece
 * of a photo as the background pattern; the template index and clip bounds rules.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class ScrapbookTest {

    /**
     * JUnit creates the folder before each test and deletes it, with the photos in it, afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Writes a 400x300 bitmap of one colour as a PNG at quality 100 and returns its file URI as a
     * string, the form the editor reads from the uris extra.
     */
    private String photo(String name, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = folder.newFile(name);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return Uri.fromFile(file).toString();
    }

    /**
     * Polls up to 200 times at 20 ms (about four seconds), draining the main looper each time so
     * background loads can post their results. The final assert fails the test if the condition is
     * still false.
     */
    private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    /**
     * Replays the points as one gesture on a shared down time, 10 ms apart: the first is DOWN, the
     * last UP and any in between MOVE. Four points give DOWN, MOVE, MOVE, UP; a single point would
     * be sent only as DOWN.
     */
    private static void drag(View view, float[][] points) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : (i == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE);
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, points[i][0], points[i][1], 0));
        }
    }

    @Test
    public void twoPhotosAreLaidOutMovedSavedAndShared() throws Exception {
        // Set before the activity starts, so the two photos are placed into template 1's slots.
        FreeCollageConfig.setSelectedIndex(1);
        ArrayList<String> uris = new ArrayList<String>();
        uris.add(photo("a.png", 0xFFFF0000));
        uris.add(photo("b.png", 0xFF0000FF));
        Intent intent = new Intent().putStringArrayListExtra("uris", uris);
        final TemplateFreeCollageActivity activity =
                Robolectric.buildActivity(FreeCollageActivity.class, intent).setup().get();
        waitFor(() -> activity.items.size() == 2);

        // Slot entries are fractions of SIZE, so the first photo's centre must equal each fraction
        // times SIZE, in page units.
        float[] slot = TemplateFreeCollageActivity.TEMPLATES[1][0];
        TemplateFreeCollageActivity.Item first = activity.items.get(0);
        assertEquals(slot[0] * TemplateFreeCollageActivity.SIZE, first.cx, 0.01f);
        assertEquals(slot[1] * TemplateFreeCollageActivity.SIZE, first.cy, 0.01f);

        View trigger = activity.findViewById(com.daldania.beautyselfie.tool.R.id.trigger_loading);
        // The page is the first child beside the loading trigger. scale turns page units into view
        // pixels, so a touch at cx*scale lands on the first photo's centre.
        View page = ((ViewGroup) trigger.getParent()).getChildAt(0);
        float scale = page.getWidth() / (float) TemplateFreeCollageActivity.SIZE;
        assertTrue(page.getWidth() > 0);
        float x = first.cx * scale, y = first.cy * scale;
        float oldCx = first.cx;
        // The fourth point repeats the third, so the UP adds no movement. A 40-pixel drag must
        // move the photo by 40/scale page units; at a scale of 0.5 that is 80.
        drag(page, new float[][]{{x, y}, {x + 20, y}, {x + 40, y}, {x + 40, y}});
        assertEquals(oldCx + 40 / scale, first.cx, 0.5f);

        findText(activity.getWindow().getDecorView(), "Save").performClick();
        // Saving finishes off the main thread, so the test waits until an activity has been
        // started before taking it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertTrue(new File(share.getStringExtra("share_uri")).length() > 0);
    }

    @Test
    public void aDrawnPathBecomesTheBackgroundPattern() throws Exception {
        ArrayList<String> uris = new ArrayList<String>();
        uris.add(photo("a.png", 0xFF00FF00));
        Intent intent = new Intent().putStringArrayListExtra("uris", uris);
        final TemplateFreeCollageActivity editor =
                Robolectric.buildActivity(FreeCollageActivity.class, intent).setup().get();
        // Background, then Pattern, opens ClipActivity for a result; its intent is reused to build
        // the clip screen.
        findText(editor.getWindow().getDecorView(), "Background").performClick();
        findText(editor.getWindow().getDecorView(), "Pattern").performClick();
        Intent clipIntent = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(ClipActivity.class.getName(), clipIntent.getComponent().getClassName());

        final ClipActivity clip = Robolectric.buildActivity(ClipActivity.class, clipIntent).setup().get();
        final View clipView = clip.findViewById(com.daldania.beautyselfie.tool.R.id.clip_view);
        // A fixed pause followed by an idle gives the clip screen time to load and lay out its
        // photo before the path is measured and drawn.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        // the 400x300 photo fills the view width; a square path of a quarter of the width
        float w = clipView.getWidth();
        float cy = clipView.getHeight() / 2f;
        // The corners run from w/4 to w/2 across and span w/4 around the vertical centre: a square
        // a quarter of the view width on each side. The tile's long side is then only checked
        // against a range.
        drag(clipView, new float[][]{{w / 4, cy - w / 8}, {w / 2, cy - w / 8}, {w / 2, cy + w / 8},
                {w / 4, cy + w / 8}});
        clip.findViewById(com.daldania.beautyselfie.tool.R.id.tv_save).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(clip).getResultCode());
        // ClipActivity leaves the cut tile in BitmapCache under this key, and the editor picks up
        // its pattern from there.
        Bitmap tile = BitmapCache.get("p_s_c_p");
        assertNotNull(tile);
        int longSide = Math.max(tile.getWidth(), tile.getHeight());
        assertTrue(longSide >= 100 && longSide <= 160);

        // Returning RESULT_OK makes the editor use the cached tile as its background, so the
        // page's corner pixel then carries the clipped photo's colour.
        shadowOf(editor).receiveResult(clipIntent, Activity.RESULT_OK, null);
        int size = TemplateFreeCollageActivity.SIZE;
        Bitmap page = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        editor.drawCollage(new android.graphics.Canvas(page));
        assertEquals(0xFF00FF00, page.getPixel(5, 5));
    }

    @Test
    public void templateIndexWrapsAndClipIsCutToThePathBounds() {
        // The index is stored as given, even past the end. The editor wraps it, so
        // TEMPLATES.length + 2 selects template 2, whose colour fills the page.
        FreeCollageConfig.setSelectedIndex(TemplateFreeCollageActivity.TEMPLATES.length + 2);
        assertEquals(TemplateFreeCollageActivity.TEMPLATES.length + 2, FreeCollageState.selectedIndex);
        // No photos are passed, so only the template background is drawn.
        ArrayList<String> none = new ArrayList<String>();
        TemplateFreeCollageActivity editor = Robolectric.buildActivity(FreeCollageActivity.class,
                new Intent().putStringArrayListExtra("uris", none)).setup().get();
        int size = TemplateFreeCollageActivity.SIZE;
        Bitmap page = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        editor.drawCollage(new android.graphics.Canvas(page));
        assertEquals(TemplateFreeCollageActivity.TEMPLATE_COLORS[2], page.getPixel(5, 5));

        com.daldania.beautyselfie.tool.widget.ClipPathView clip =
                new com.daldania.beautyselfie.tool.widget.ClipPathView(editor, null);
        // Laid out at the photo's own 400x300 size, so touch coordinates and bitmap pixels match
        // one to one.
        clip.layout(0, 0, 400, 300);
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFFFF0000);
        clip.setImageBitmap(photo);
        // Before any path is drawn, the uncut bitmap itself is returned.
        assertEquals(photo, clip.getClipBitmap());
        // The path's bounds run from 100 to 200 across and from 50 to 150 down, so the cut is 100
        // by 100 and its middle pixel keeps the photo's colour.
        drag(clip, new float[][]{{100, 50}, {200, 50}, {200, 150}, {100, 150}});
        Bitmap cut = clip.getClipBitmap();
        assertEquals(100, cut.getWidth());
        assertEquals(100, cut.getHeight());
        assertEquals(0xFFFF0000, cut.getPixel(50, 50));
    }
}
