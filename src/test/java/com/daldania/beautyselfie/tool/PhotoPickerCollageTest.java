/*
 * Registers a content provider under the "media" authority that answers every gallery query with
 * three rows in two albums, and writes a 200×150 red PNG for each requested id the first time it
 * is opened. It then routes the content resolver's input streams for those three URIs to that
 * provider. The tests drive the library photo selector through a subclass that records its result,
 * and build a collage activity hosting the top bar that hands back the rendered grid. That image
 * is saved with the image saver and shared, and string preferences are checked to round-trip.
 * registerGallery must run before anything reads photos; PhotoScreensTest calls it directly.
 */
package com.daldania.beautyselfie.tool;

import static com.daldania.beautyselfie.tool.TestViews.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.daldania.beautyselfie.tool.widget.MainTopBar;
import com.daldania.beautyselfie.tool.widget.share.ShareToView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.aurona.libcommoncollage.activity.CollageActivityConfig;
import org.photoart.lib.activity.BMFragmentActivityTemplate;
import org.photoart.lib.bitmap.ImageUtils;
import org.photoart.lib.io.bitmap.save.ImageSaver;
import org.photoart.lib.io.bitmap.save.SaveCallback;
import org.photoart.lib.io.bitmap.save.SaveDirectory;
import org.photoart.lib.sysphotoselector.BMCommonPhotoSelectorActivity;
import org.photoart.lib.sysphotoselector.SelectedPhotoManager;
import org.photoart.lib.util.PrefsUtils;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The gallery picker, the grid collage's bar, the image saver and the share targets, with a
 * stand-in gallery provider holding three red PNGs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoPickerCollageTest {

    /** The host's gallery: three images in two albums. */
    public static class FakeMedia extends ContentProvider {
        /**
         * Temp directory where openFile keeps the generated PNGs; static so the provider instance
         * Robolectric creates sees the value registerGallery sets.
         */
        static File dir;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Projection, selection and order are ignored: every query gets ids 1 and 2 in
            // "Camera" and id 3 in "Downloads", so a selector grouping by bucket sees two albums.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "bucket_display_name"});
            cursor.addRow(new Object[]{1L, "Camera"});
            cursor.addRow(new Object[]{2L, "Camera"});
            cursor.addRow(new Object[]{3L, "Downloads"});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) {
            try {
                // The file name is the URI's last path segment, so photo(3) maps to "3.png" in
                // dir.
                File file = new File(dir, uri.getLastPathSegment() + ".png");
                // Each image is drawn once per run; later opens of the same id reuse the file on
                // disk.
                if (!file.exists()) {
                    Bitmap bitmap = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
                    new Canvas(bitmap).drawColor(Color.RED);
                    FileOutputStream out = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.close();
                }
                // The caller owns the read-only descriptor; registerGallery wraps it in an
                // AutoCloseInputStream so closing the stream closes it.
                return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            } catch (Exception e) {
                // Any I/O failure becomes an unchecked exception, which fails the test that is
                // reading the photo.
                throw new RuntimeException(e);
            }
        }

        @Override
        public String getType(Uri uri) {
            // Every URI reports PNG, matching what openFile writes.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Keeps the URI list the selector passes to onPhotosSelected, so a test can check its count
     * and order after Next.
     */
    public static class Picker extends BMCommonPhotoSelectorActivity {
        List<Uri> picked;

        @Override
        public void onPhotosSelected(List<Uri> uris) {
            picked = uris;
        }
    }

    /**
     * Minimal host for MainTopBar: a root FrameLayout holding a child with id R.id.main and the
     * bar itself, which is given the URIs of photos 1 and 2.
     */
    public static class Collage extends BMFragmentActivityTemplate implements Observer, MainTopBar.TopBarListener {
        Bitmap image;
        /**
         * Last value an Observable passed to update; null until then.
         */
        Integer barState;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout root = new FrameLayout(this);
            FrameLayout main = new FrameLayout(this);
            // This id must equal the one given to setMainLayoutId below so the bar can find the
            // layout it works in.
            main.setId(R.id.main);
            root.addView(main);
            setContentView(root);
            ArrayList<String> uris = new ArrayList<String>();
            uris.add(photo(1).toString());
            uris.add(photo(2).toString());
            MainTopBar bar = new MainTopBar(this).setMainLayoutId(R.id.main).setUris(uris).setActivity(this)
                    .setListener(this);
            bar.setMode(null);
            root.addView(bar);
        }

        @Override
        public void update(Observable observable, Object data) {
            barState = (Integer) data;
        }

        @Override
        public void showExitAd() {
        }

        @Override
        public void onImageReady(Bitmap bitmap, View grid) {
            // Keeps the bitmap the bar produces on save; the test reads its size and pixels from
            // here.
            image = bitmap;
        }
    }

    private static Uri photo(int id) {
        return Uri.parse("content://media/external/images/media/" + id);
    }

    @Before
    public void registerGallery() throws Exception {
        // A fresh temp directory per run, so every run draws its PNGs anew.
        FakeMedia.dir = Files.createTempDirectory("media").toFile();
        // Robolectric creates the provider, calls onCreate and registers it for the "media"
        // authority.
        final FakeMedia media = Robolectric.setupContentProvider(FakeMedia.class, "media");
        for (int i = 1; i <= 3; i++) {
            final Uri uri = photo(i);
            // Only ids 1 to 3 get a supplier; streams the resolver opens for these URIs come from
            // the provider's openFile.
            shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(uri,
                    new Supplier<InputStream>() {
                        @Override
                        public InputStream get() {
                            // A new descriptor is opened on every call, so each read gets its own
                            // stream.
                            return new ParcelFileDescriptor.AutoCloseInputStream(media.openFile(uri, "r"));
                        }
                    });
        }
    }

    @Test
    public void pickerPicksTwoPhotosInOrder() {
        Picker picker = Robolectric.buildActivity(Picker.class).setup().get();
        // The pager's first child is taken as the grid; an adapter count of 3 shows it lists all
        // three images across both albums.
        GridView grid = (GridView) ((ViewGroup) picker.findViewById(R.id.pager)).getChildAt(0);
        assertEquals(3, grid.getAdapter().getCount());
        // Positions 0 and 2 are ids 1 and 3; the order asserted after Next follows this click
        // order.
        grid.getAdapter().getView(0, null, grid).performClick();
        grid.getAdapter().getView(2, null, grid).performClick();
        // SelectedPhotoManager is a process-wide singleton, so this count is shared across
        // activities.
        assertEquals(2, SelectedPhotoManager.getInstance().size());
        assertNotNull(findText(picker.getWindow().getDecorView(), "2 photos selected"));

        ((TextView) findText(picker.getWindow().getDecorView(), "Next")).performClick();
        assertEquals(2, picker.picked.size());
        assertEquals(photo(1), picker.picked.get(0));
        assertEquals(photo(3), picker.picked.get(1));
        // Runs main-thread work the selector posted after Next.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void collageIsSavedAsPngAndSharedWithActionSend() throws Exception {
        // A static flag, set before the activity is built so it is already in effect when the
        // collage renders.
        CollageActivityConfig.lowMemory = false;
        Collage collage = Robolectric.buildActivity(Collage.class).setup().get();
        // No looper idling follows, so onImageReady has already run when the asserts read
        // collage.image.
        collage.findViewById(R.id.tv_save).performClick();
        assertEquals(1440, collage.image.getWidth());
        assertEquals(720, collage.image.getHeight());
        // A 1440×720 result that is red at (100, 100) shows the grid was drawn from the red
        // gallery PNGs.
        assertEquals(Color.RED, collage.image.getPixel(100, 100));

        // A one-element array lets the anonymous callback hand the path back to the test.
        final String[] saved = new String[1];
        ImageSaver.saveImage(collage, collage.image, SaveDirectory.PICTURESAPPDIR, "Beauty Selfie",
                Bitmap.CompressFormat.PNG, new SaveCallback() {
                    @Override
                    public void onSaveDone(String path, Uri uri) {
                        saved[0] = path;
                    }

                    @Override
                    public void onSavingException(Exception e) {
                        // Any save error fails the test from inside the callback.
                        throw new AssertionError(e);
                    }
                });
        // Saving finishes asynchronously: polls up to 100 times at 50 ms (about 5 s), idling the
        // main looper so posted callbacks run. If it never finishes, saved[0] stays null and new
        // File(null) throws.
        for (int i = 0; i < 100 && saved[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        File file = new File(saved[0]);
        // The file must sit directly in the "Beauty Selfie" folder of PICTURESAPPDIR.
        assertEquals(SaveDirectory.PICTURESAPPDIR.getFolder("Beauty Selfie"), file.getParentFile());
        assertTrue(file.getName().endsWith(".png"));
        // The file read back still has the full 1440-pixel width, even with 900×900 passed to
        // loadBitmap.
        assertEquals(1440, ImageUtils.loadBitmap(saved[0], 900, 900).getWidth());

        // The share view gets the saved file path; the "More" label's parent holds the click
        // listener and starts a chooser.
        ShareToView shareToView = new ShareToView(collage);
        shareToView.setActivity(collage);
        shareToView.setShareBitmap(saved[0]);
        ((View) findText(shareToView, "More").getParent()).performClick();
        Intent chooser = shadowOf(collage).getNextStartedActivity();
        // The chooser carries the ACTION_SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void prefsKeepStrings() {
        // A plain Activity is enough as the Context for preferences.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A key never set reads as null, and the stored "1" then reads back unchanged.
        assertNull(PrefsUtils.getValue(activity, "file", "key"));
        PrefsUtils.setValue(activity, "file", "key", "1");
        assertEquals("1", PrefsUtils.getValue(activity, "file", "key"));
    }
}
