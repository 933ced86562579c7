/*
 * Runs the app under Robolectric on a 360x640 dp screen and points MagLoader at a local
 * MaterialServer. It then builds HomeActivity and drains the main looper before stopping the
 * server. Finally it checks that six buttons are visible, renders the window to a PNG and prints
 * the visible views that have ids or texts.
 */
package com.daldania.beautyselfie.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldania.beautyselfie.tool.application.GalmeTraApplication;
import com.daldania.beautyselfie.tool.hometask.HomeActivity;
import com.galmetra.libstickercollage.stickervertical.mag.loader.MagLoader;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import materialserver.MaterialServer;

/**
 * The program's start: boots the Application and the launcher Activity, with the material server
 * stand-in running, saves the window as target/home.png and prints what the screen shows. The
 * README's start command runs this test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class LauncherStartTest {

    @Test
    public void startShowsHomeWithFeatureButtons() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GalmeTraApplication);
        MaterialServer server = MaterialServer.start();
        // The static address is set before setup() so that requests made while the activity is
        // created already go to the local server.
        MagLoader.serverUrl = server.getBaseUrl();
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Twenty 50 ms sleeps, each followed by idle(), give background work about a second to
        // post its results, which idle() then runs on the main looper.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        server.stop();
        int[] buttons = {R.id.collage, R.id.single, R.id.pip, R.id.template, R.id.scrapbook, R.id.home_setting};
        for (int id : buttons) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        View decor = activity.getWindow().getDecorView();
        // setup() has already laid out the window, so these are its measured size; a zero width or
        // height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to " + png.getAbsolutePath());
        print(decor, "");
    }

    private static void print(View view, String indent) {
        // An invisible or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A view without an id has no positive id, so it gets an empty name instead of a resource
        // lookup that would throw.
        String id = view.getId() <= 0 ? "" : view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // Views with neither an id nor text are not printed, but their children are still walked,
        // two spaces deeper per level.
        if (!id.isEmpty() || !text.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + " " + id + text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
