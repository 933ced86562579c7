/*
 * Drives the app's own screens end to end on the gallery that
 * PhotoPickerCollageTest.registerGallery registers: selecting, clearing and reselecting photos,
 * building and saving the collage, then previewing and sharing it. Robolectric only records
 * started intents, so each step builds the next activity from the intent the previous one started.
 * Other tests open the editor from the single-photo picker and track the share screen's
 * rating-prompt counter in preferences. The last test checks the settings screen's folder label
 * and the intents its rows fire.
 */
package com.daldania.beautyselfie.tool;

import static com.daldania.beautyselfie.tool.TestViews.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldania.beautyselfie.tool.activity.HomeSettingActivity;
import com.daldania.beautyselfie.tool.activity.MainActivity;
import com.daldania.beautyselfie.tool.activity.ShareActivity;
import com.daldania.beautyselfie.tool.activity.SingleActivity;
import com.daldania.beautyselfie.tool.activity.SinglePhotoSelectorActivity;
import com.daldania.beautyselfie.tool.activity.common.MyPhotoSelectActivity;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.photoart.lib.io.bitmap.save.SaveDirectory;
import org.photoart.lib.sysphotoselector.SelectedPhotoManager;
import org.photoart.lib.util.PrefsUtils;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The app's picker, grid collage, share and settings screens, over the stand-in gallery of
 * {@link PhotoPickerCollageTest}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoScreensTest {

    @Test
    public void twoPhotosBecomeASavedCollageOnTheShareScreen() throws Exception {
        // The gallery must be registered before the picker queries it; this reuses the other
        // test's provider and stream setup.
        new PhotoPickerCollageTest().registerGallery();
        // The picker starts in its "collage" task; the checks below show Next then leads to
        // MainActivity with a "uris" list.
        Intent start = new Intent().putExtra("EXTRA_TASK", "collage");
        MyPhotoSelectActivity picker = Robolectric.buildActivity(MyPhotoSelectActivity.class, start).setup().get();
        GridView grid = (GridView) ((ViewGroup) picker.findViewById(R.id.pager)).getChildAt(0);
        grid.getAdapter().getView(0, null, grid).performClick();
        grid.getAdapter().getView(2, null, grid).performClick();
        assertEquals(2, SelectedPhotoManager.getInstance().size());

        // Remove-all empties the shared selection singleton, and the label drops to "0 photos
        // selected".
        picker.findViewById(R.id.ly_removeall).performClick();
        assertEquals(0, SelectedPhotoManager.getInstance().size());
        assertNotNull(findText(picker.getWindow().getDecorView(), "0 photos selected"));

        // Reselects positions 0 and 1, i.e. ids 1 and 2, for the collage.
        grid.getAdapter().getView(0, null, grid).performClick();
        grid.getAdapter().getView(1, null, grid).performClick();
        findText(picker.getWindow().getDecorView(), "Next").performClick();
        // getNextStartedActivity only returns the recorded intent, so the collage is built from it
        // by hand below.
        Intent toCollage = shadowOf(picker).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toCollage.getComponent().getClassName());
        ArrayList<String> uris = toCollage.getStringArrayListExtra("uris");
        assertEquals(2, uris.size());

        MainActivity collage = Robolectric.buildActivity(MainActivity.class, toCollage).setup().get();
        collage.findViewById(R.id.tv_save).performClick();
        Intent toShare = null;
        // Saving finishes off the test thread: polls up to 100 times at 50 ms, idling the main
        // looper, until the collage starts the share screen.
        for (int i = 0; i < 100 && toShare == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            toShare = shadowOf(collage).getNextStartedActivity();
        }
        assertEquals(ShareActivity.class.getName(), toShare.getComponent().getClassName());
        // The share screen gets the saved file as a plain filesystem path in "share_uri", not a
        // content URI.
        File saved = new File(toShare.getStringExtra("share_uri"));
        assertTrue(saved.getName().endsWith(".png") && saved.length() > 0);
        // The file sits directly in the app-name folder of PICTURESAPPDIR.
        assertEquals(SaveDirectory.PICTURESAPPDIR.getFolder(collage.getString(R.string.app_name)), saved.getParentFile());

        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, toShare).setup().get();
        assertNotNull(((ImageView) share.findViewById(R.id.img_small_preview)).getDrawable());
        // The share icon opens a dialog holding the share targets; ShadowDialog returns the one
        // shown last.
        share.findViewById(R.id.share_to_view_icon).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((View) findText(dialog.getWindow().getDecorView(), "More").getParent()).performClick();
        // The chooser carries the ACTION_SEND intent in EXTRA_INTENT.
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void singlePickerOpensTheEditorWithThePhoto() throws Exception {
        new PhotoPickerCollageTest().registerGallery();
        SinglePhotoSelectorActivity picker = Robolectric.buildActivity(SinglePhotoSelectorActivity.class,
                new Intent().putExtra("function", 1)).setup().get();
        GridView grid = (GridView) ((ViewGroup) picker.findViewById(R.id.pager)).getChildAt(0);
        // Position 1 is id 2, so the editor must get .../media/2 as its "uri" extra, and the
        // picker finishes itself after one tap.
        grid.getAdapter().getView(1, null, grid).performClick();
        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(SingleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Uri.parse("content://media/external/images/media/2"), next.getParcelableExtra("uri"));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void ratePromptComesOnEverySecondVisitUntilRated() {
        // A path with no file behind it; only the visit counting matters here.
        Intent visit = new Intent().putExtra("share_uri", "/no/such/file.png");
        String[] counters = new String[4];
        boolean[] prompted = new boolean[4];
        for (int n = 0; n < 4; n++) {
            // Clears dialogs from the previous visit so getLatestDialog reflects this visit alone.
            ShadowDialog.reset();
            ShareActivity share = Robolectric.buildActivity(ShareActivity.class, visit).setup().get();
            // Moves the main looper on 2 s so a delayed prompt has time to show.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Dialog dialog = ShadowDialog.getLatestDialog();
            prompted[n] = dialog != null && dialog.isShowing();
            // The third visit prompts and its positive button is pressed; the counter then reads
            // "100" and stays there, and the fourth visit does not prompt.
            if (n == 2) {
                ((android.app.AlertDialog) dialog).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Read after each visit: "0" after the first and "1" after the second, with no prompt
            // on either.
            counters[n] = PrefsUtils.getValue(share, "collage_maker_plus_share", "collage_maker_plus_share_into_num");
        }
        assertEquals("0", counters[0]);
        assertEquals("1", counters[1]);
        assertTrue(!prompted[0] && !prompted[1] && prompted[2]);
        assertEquals("100", counters[2]);
        assertEquals("100", counters[3]);
        assertTrue(!prompted[3]);
    }

    @Test
    public void settingsShowTheSaveFolderAndRowsFireIntents() {
        // External storage is marked mounted before the activity is built, since the folder label
        // is checked right after setup.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        HomeSettingActivity settings = Robolectric.buildActivity(HomeSettingActivity.class).setup().get();
        assertEquals(SaveDirectory.PICTURESAPPDIR.getFolder(settings.getString(R.string.app_name)).toString(),
                ((TextView) settings.findViewById(R.id.tv_image_loc)).getText().toString());

        // The feedback row starts an ACTION_SENDTO intent whose text includes "App Version:".
        settings.findViewById(R.id.rl_feedback).performClick();
        Intent mail = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("App Version:"));

        // The folder row starts exactly one chooser; the null second read shows nothing else was
        // started.
        settings.findViewById(R.id.rl_image_loc).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(settings).getNextStartedActivity().getAction());
        assertNull(shadowOf(settings).getNextStartedActivity());
    }
}
