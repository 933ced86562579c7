/*
 * Shows the built-in and online sticker packs as rows in a titled screen, and rebuilds all rows
 * whenever either manager tells its observers of a new list. Built-in packs are read once per
 * process, while the online list is fetched each time the screen opens. A row opens the detail
 * page for a result, or the coins page for an unpaid pack when a subclass supplies one. A chosen
 * sticker is passed back and the screen closes; any other return redraws the rows so packs show
 * their current state.
 */
package com.galmetra.libstickercollage.stickervertical.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmetra.libstickercollage.stickervertical.manager.StickerManager;
import com.galmetra.libstickercollage.stickervertical.online.manager.OnlineStickerManager;
import com.galmetra.libstickercollage.stickervertical.resource.StickerLoader;
import com.galmetra.libstickercollage.stickervertical.resource.StickerResource;

import org.photoart.lib.activity.TitledScreen;
import org.photoart.lib.bitmap.BitmapUtil;
import org.photoart.lib.resource.Resource;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * The sticker library: lists the built-in packs (StickerManager) and the material server's packs
 * (OnlineStickerManager), each with its icon (an online pack's from the server). A pack opens
 * getDetailActivityClass() with "sticker"; a coin pack not yet downloaded opens
 * getCoinsActivityClass() with "coin_material". The sticker chosen in the
 * detail page comes back as "for_result": with result code 1638 when this screen was started with
 * "for_result" = true (the home screen), RESULT_OK otherwise (the editor).
 */
public class MaterialLibraryActivity extends AppCompatActivity implements Observer {

    /** Result code for a sticker chosen for the home screen. */
    private static final int RESULT_STICKER = 1638;

    /**
     * Request code for the detail page, checked in onActivityResult so other results are ignored.
     */
    private static final int REQUEST_DETAIL = 0x5d1;

    private LinearLayout list;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        TitledScreen.setContent(this, "Stickers", list);

        // Registered before loading, so a notification sent while StickerManager.loadData runs is
        // not missed.
        StickerManager.getInstance().addObserver(this);
        OnlineStickerManager.getInstance().addObserver(this);
        // The built-in list lives in the singleton, so it is read only while it is still empty.
        if (StickerManager.getInstance().getResources().isEmpty()) {
            StickerManager.getInstance().loadData(this);
        }
        OnlineStickerManager.getInstance().loadData(this);
        // Draws at once with whatever the managers hold; the online rows appear when that list
        // arrives.
        showPacks();
    }

    @Override
    protected void onDestroy() {
        StickerManager.getInstance().deleteObserver(this);
        OnlineStickerManager.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    @Override
    public void update(Observable observable, Object arg) {
        // A notification arriving while the screen is closing does not redraw it.
        if (!isFinishing()) {
            showPacks();
        }
    }

    /** The packs shown: the built-in ones, then the online ones. */
    protected List<StickerResource> getPacks() {
        List<StickerResource> packs = new ArrayList<>(StickerManager.getInstance().getResources());
        packs.addAll(OnlineStickerManager.getInstance().getResources());
        return packs;
    }

    private void showPacks() {
        list.removeAllViews();
        for (final StickerResource pack : getPacks()) {
            Bitmap bmp = null;
            // Built-in icons come from assets, and a downloaded pack shows its first sticker file.
            // An online pack gets no bitmap here; Glide fills its icon below.
            if (pack.getLocationType() == Resource.LocationType.ASSERT) {
                bmp = BitmapUtil.getImageFromAsset(getResources(), pack.getIcon());
            } else if (pack.getLocationType() == Resource.LocationType.CACHE && !pack.getStickers().isEmpty()) {
                bmp = BitmapUtil.decodeSampledFromFile(pack.getStickers().get(0), 2);
            }
            TextView state = new TextView(this);
            // Shows "Use" for a built-in or downloaded pack, the coin price for an unpaid coin
            // pack still online, and "Download" otherwise.
            state.setText(pack.isAvailable() ? "Use" : (isCoinLocked(pack)
                    ? pack.getCoinCount() + " coins" : "Download"));
            LinearLayout row = TitledScreen.addRow(list, bmp, pack.getName(), state);
            if (pack.getLocationType() == Resource.LocationType.ONLINE) {
                // An online pack's icon is a server address, loaded by Glide into the row's first
                // child, which the cast requires to be an ImageView.
                Glide.with(this).load(pack.getIcon()).into((ImageView) row.getChildAt(0));
            }
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPack(pack);
                }
            });
        }
    }

    /** A coin pack whose coins were not paid yet. */
    private boolean isCoinLocked(StickerResource pack) {
        // Reads the unlock flag from StickerLoader's preferences on every call.
        return pack.isCoinMaterial() && !new StickerLoader(this).isUnlocked(pack);
    }

    private void openPack(StickerResource pack) {
        // Because getCoinsActivityClass returns null here, an unpaid pack opens the detail page
        // like any other.
        if (!pack.isAvailable() && isCoinLocked(pack) && getCoinsActivityClass() != null) {
            Intent intent = new Intent(this, getCoinsActivityClass());
            intent.putExtra("coin_material", "sticker");
            intent.putExtra("sticker", pack);
            // Started without asking for a result, so returning from it does not redraw; the rows
            // refresh on the next manager notification.
            startActivity(intent);
            return;
        }
        Intent intent = new Intent(this, getDetailActivityClass());
        intent.putExtra("sticker", pack);
        startActivityForResult(intent, REQUEST_DETAIL);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_DETAIL) {
            return;
        }
        // The detail page signals a choice by returning RESULT_OK with a "for_result" extra, and
        // the whole returned intent is passed on unchanged.
        if (resultCode == RESULT_OK && data != null && data.getSerializableExtra("for_result") != null) {
            // Read from the intent this screen was started with, not from the returned data.
            boolean forHome = getIntent().getBooleanExtra("for_result", false);
            setResult(forHome ? RESULT_STICKER : RESULT_OK, data);
            finish();
        } else {
            // On a cancel or with no choice, redraw, since the pack may have been downloaded or
            // unlocked in the meantime.
            showPacks();
        }
    }

    /** The page showing one pack. */
    public Class getDetailActivityClass() {
        return StickerMaterialDetailActivity.class;
    }

    /** The page that unlocks coin packs; null when there is none. */
    public Class getCoinsActivityClass() {
        // Subclasses override this to enable the coin path in openPack.
        return null;
    }
}
