/*
 * Drives the coin flow end to end under Robolectric against a local material server. Each test
 * points MagLoader.serverUrl at that server and restores it afterwards, so every loader made in
 * between talks to it. A locked item is opened from the home hot-sticker row or from a template
 * grid, which starts SMakerCoinsAct with the item in its extras. spinUntil raises the stored
 * balance by spinning on the coins screen, and pay builds the screen again, presses Unlock and
 * checks the deduction. The tests then confirm the item counts as unlocked and that clicking it
 * again starts its download page instead of the coins screen.
 */
package com.daldania.beautyselfie.tool.notifycoins;

import static com.daldania.beautyselfie.tool.TestViews.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.baiwang.squaremaker.mag.resource.model.MagResource;
import com.daldania.beautyselfie.tool.R;
import com.daldania.beautyselfie.tool.activity.MaterialLibraryActivitySub;
import com.daldania.beautyselfie.tool.activity.StickerMaterialDetailSubActivity;
import com.daldania.beautyselfie.tool.activity.theme.download.DownloadActivity;
import com.daldania.beautyselfie.tool.hometask.HomeActivity;
import com.daldania.beautyselfie.tool.material.adapter.MaterialAdapter;
import com.daldania.beautyselfie.tool.widget.HotMaterial;
import com.galmetra.libstickercollage.stickervertical.mag.loader.MagItemLoader;
import com.galmetra.libstickercollage.stickervertical.mag.loader.MagLoader;
import com.galmetra.libstickercollage.stickervertical.online.manager.OnlineStickerManager;
import com.galmetra.libstickercollage.stickervertical.resource.StickerLoader;
import com.galmetra.libstickercollage.stickervertical.resource.StickerResource;

import materialserver.MaterialServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.Collections;

/** Coins: the home slot icon's spin wins coins; coins unlock a coin sticker pack or template, or are refused. */
@RunWith(RobolectricTestRunner.class)
// the material-server tests' sandbox: HomeScreenTest's keeps its server-less lists
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class CoinsTest {

    /**
     * Started fresh before each test and stopped after it; its base URL replaces the loader's
     * static server URL for that test only.
     */
    private MaterialServer server;
    private String defaultUrl;

    @Before
    public void startServer() throws Exception {
        server = MaterialServer.start();
        // Saved so stopServer can put the static URL back; without that, later tests would still
        // point at a server that has been stopped.
        defaultUrl = MagLoader.serverUrl;
        MagLoader.serverUrl = server.getBaseUrl();
    }

    @After
    public void stopServer() {
        MagLoader.serverUrl = defaultUrl;
        server.stop();
    }

    /**
     * The text is often in a child view while the click listener sits on a container, so parents
     * are climbed until one has a listener. If no ancestor has one, the topmost View is clicked
     * and finds no listener.
     */
    private static void click(Activity activity, String text) {
        View view = findText(activity.getWindow().getDecorView(), text);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /**
     * Read fresh on every call because the coins screens change the application-wide balance
     * between reads.
     */
    private static int balance() {
        return SMakerCoinsAct.getBalance(RuntimeEnvironment.getApplication());
    }

    /** Home slot icon -> coins screen; spins (each a win from the fixed set) until coins are there. */
    private static void spinUntil(HomeActivity home, int coins) {
        home.findViewById(R.id.home_oab_icon).performClick();
        Intent slot = shadowOf(home).getNextStartedActivity();
        assertEquals("home_oab", slot.getStringExtra("from"));
        // The slot intent is replayed into a new coins screen. binarySearch needs WINS sorted
        // ascending and gives a negative index for a gain outside the set. With a target of 20, a
        // first win below 20 keeps the loop going; the final balance may end above the target.
        SMakerCoinsAct screen = Robolectric.buildActivity(SMakerCoinsAct.class, slot).setup().get();
        while (balance() < coins) {
            int before = balance();
            click(screen, "Spin");
            assertTrue(Arrays.binarySearch(SMakerCoinsAct.WINS, balance() - before) >= 0);
        }
        // The label is matched against the current balance, so it must have been updated after the
        // last spin.
        assertNotNull(findText(screen.getWindow().getDecorView(), "Coins: " + balance()));
    }

    /** Unlock on the coins screen for coins: paid and RESULT_OK. */
    private static SMakerCoinsAct pay(Intent coins, int price) {
        // Taken before the screen is built, so the check below measures only what Unlock took: a
        // balance of 25 and a price of 20 must leave 5.
        int before = balance();
        SMakerCoinsAct screen = Robolectric.buildActivity(SMakerCoinsAct.class, coins).setup().get();
        click(screen, "Unlock");
        // This result code is what the tests later hand back to the activity that opened the coins
        // screen.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(before - price, balance());
        return screen;
    }

    @Test
    public void coinStickerFromHomeRefusedThenUnlockedBySpinning() throws Exception {
        // The online sticker list loads asynchronously. Polling up to 300 times at 20 ms (about
        // six seconds), draining the main looper each time, waits until the hearts pack exists so
        // the home row built next includes it.
        OnlineStickerManager.getInstance().loadData(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 300 && OnlineStickerManager.getInstance().getResource("hearts") == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // the hot sticker row's second cell: the server's coin pack "hearts", 20 coins
        HotMaterial row = (HotMaterial) ((LinearLayout) home.findViewById(R.id.hot_container)).getChildAt(0);
        // Child 1 of the row is its RecyclerView, and child 1 of that is the second cell, so this
        // depends on the row's layout order and on the server list's order.
        View hearts = ((RecyclerView) row.getChildAt(1)).getChildAt(1);
        hearts.performClick();
        Intent coins = shadowOf(home).getNextStartedActivity();
        StickerResource pack = (StickerResource) coins.getSerializableExtra("sticker");
        assertEquals(20, pack.getCoinCount());

        // too few coins: refused, nothing paid or unlocked
        SMakerCoinsAct screen = Robolectric.buildActivity(SMakerCoinsAct.class, coins).setup().get();
        click(screen, "Unlock");
        // A refused unlock keeps the screen open, leaves the balance at zero and leaves the pack
        // locked.
        assertFalse(screen.isFinishing());
        assertEquals(0, balance());
        assertFalse(new StickerLoader(screen).isUnlocked(pack));

        // Spinning goes through home's own slot icon. Hearts is then clicked again so a fresh
        // coins intent carries the pack.
        spinUntil(home, 20);
        hearts.performClick();
        coins = shadowOf(home).getNextStartedActivity();
        screen = pay(coins, 20);
        assertTrue(new StickerLoader(screen).isUnlocked(pack));
        // home reopens the pack, now unlocked: its download page instead of the coins screen
        shadowOf(home).receiveResult(coins, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        assertEquals(StickerMaterialDetailSubActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The material library reads the same unlock state, so its hearts entry also goes straight
        // to the detail page.
        MaterialLibraryActivitySub library = Robolectric.buildActivity(MaterialLibraryActivitySub.class).setup().get();
        click(library, "hearts");
        assertEquals(StickerMaterialDetailSubActivity.class.getName(),
                shadowOf(library).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void coinTemplateFromTheGridUnlockedBySpinning() {
        // the template grid's adapter with one online coin template, 30 coins
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A bare host activity holds the adapter in a two-column grid, so a cell is laid out and
        // clickable without the real template screen.
        RecyclerView grid = new RecyclerView(host);
        grid.setLayoutManager(new GridLayoutManager(host, 2));
        MaterialAdapter adapter = new MaterialAdapter(host);
        grid.setAdapter(adapter);
        host.setContentView(grid);
        String url = "http://127.0.0.1:9/mag/c.zip";
        // The same URL fills all three URL arguments; only the name and the price of 30 coins
        // matter to the flow checked here.
        adapter.setItems(Collections.singletonList(new MagResource("mag_coin", url, url, url, 30)));
        // Idling lets the RecyclerView lay out its first cell before getChildAt(0) reads it.
        shadowOf(Looper.getMainLooper()).idle();
        View cell = grid.getChildAt(0);
        cell.performClick();
        Intent coins = shadowOf(host).getNextStartedActivity();
        // The intent tags the item as a magazine template and carries it under magres, which the
        // unlock check below reads back.
        assertEquals("magazine", coins.getStringExtra("coin_material"));

        // A throwaway HomeActivity supplies the slot icon. Because the balance is
        // application-wide, the coins it earns pay for the grid's item.
        spinUntil(Robolectric.buildActivity(HomeActivity.class).setup().get(), 30);
        SMakerCoinsAct screen = pay(coins, 30);
        assertTrue(new MagItemLoader(screen).isUnlocked((MagResource) coins.getSerializableExtra("magres")));
        // the grid now offers its download instead of the coins screen
        cell.performClick();
        assertEquals(DownloadActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
