/*
 * Shows one sticker pack from the intent as a four-column grid of tiles, or only a Download button
 * while the pack is not available. onCreate reads the pack, builds the screen and has
 * StickerLoader load the pack before showStickers draws it. The download runs on a background
 * thread and hands its outcome to the main thread through a Handler, where onDownloadFinished
 * reloads the pack and redraws. Picking a tile finishes the screen with a copy of the pack reduced
 * to that one sticker. The pack field is shared by every step and is assigned only in onCreate.
 */
package com.galmetra.libstickercollage.stickervertical.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.galmetra.libstickercollage.stickervertical.online.manager.OnlineStickerManager;
import com.galmetra.libstickercollage.stickervertical.resource.StickerLoader;
import com.galmetra.libstickercollage.stickervertical.resource.StickerResource;

import org.photoart.lib.activity.TitledScreen;
import org.photoart.lib.bitmap.BitmapUtil;
import org.photoart.lib.http.AsyncHttpLoader;
import org.photoart.lib.resource.Resource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

/**
 * One sticker pack ("sticker" extra): its stickers, or a Download button while it is only on the
 * material server. A download fetches every sticker image, then onStickerDownloaded(name) runs.
 * Tapping a sticker returns RESULT_OK with "for_result" = a StickerResource holding that sticker.
 */
public class StickerMaterialDetailActivity extends AppCompatActivity {

    /**
     * Read from the "sticker" extra; null only when that extra is missing, and then the activity
     * finishes at once.
     */
    private StickerResource pack;
    private GridLayout grid;
    private Button download;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pack = (StickerResource) getIntent().getSerializableExtra("sticker");
        grid = new GridLayout(this);
        // Four columns go with the widthPixels / 4 tile size in showStickers; change the two
        // together.
        grid.setColumnCount(4);
        LinearLayout bar = TitledScreen.setContent(this, pack == null ? "" : pack.getName(), grid);
        download = new Button(this);
        download.setText("Download");
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDownload();
            }
        });
        ((ViewGroup) bar.getParent()).addView(download, 1, new LinearLayout.LayoutParams(-1, -2));
        // Every later method reads pack, so without one the screen closes before any of them can
        // run.
        if (pack == null) {
            finish();
            return;
        }
        // showStickers depends on this load having run first, just as onDownloadFinished loads
        // again before it redraws.
        new StickerLoader(this).load(pack);
        showStickers();
    }

    /**
     * Clears the grid on every call, so a redraw after a download replaces the tiles instead of
     * adding to them; while the pack is unavailable the grid stays empty and only the button
     * shows.
     */
    private void showStickers() {
        grid.removeAllViews();
        download.setVisibility(pack.isAvailable() ? View.GONE : View.VISIBLE);
        if (!pack.isAvailable()) {
            return;
        }
        // Example: on a 1080-pixel-wide screen each tile is 270 by 270 pixels, with the 8-pixel
        // padding inside that square.
        int size = getResources().getDisplayMetrics().widthPixels / 4;
        for (final String sticker : pack.getStickers()) {
            // Asset packs read each sticker path from the app's assets; any other location type
            // reads it as a file path, with 1 passed as the sample factor.
            Bitmap bmp = pack.getLocationType() == Resource.LocationType.ASSERT
                    ? BitmapUtil.getImageFromAsset(getResources(), sticker) : BitmapUtil.decodeSampledFromFile(sticker, 1);
            ImageView image = new ImageView(this);
            image.setImageBitmap(bmp);
            image.setPadding(8, 8, 8, 8);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // sticker is final, so each listener keeps the path of its own tile.
                    choose(sticker);
                }
            });
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = size;
            params.height = size;
            grid.addView(image, params);
        }
    }

    /** Returns the pack narrowed to the one sticker. */
    private void choose(String sticker) {
        // The copy keeps the pack's name, location type, icon and coin settings, so the receiver
        // can use it like a whole pack; only the sticker list shrinks to one entry.
        StickerResource chosen = new StickerResource();
        chosen.setName(pack.getName());
        chosen.setLocationType(pack.getLocationType());
        chosen.setIcon(pack.getIcon());
        chosen.setCoinMaterial(pack.isCoinMaterial());
        chosen.setCoinCount(pack.getCoinCount());
        // singletonList is fixed-size, so it is copied into an ArrayList to give the receiver a
        // modifiable list.
        chosen.setStickers(new ArrayList<>(Collections.singletonList(sticker)));
        Intent data = new Intent();
        data.putExtra("for_result", chosen);
        setResult(RESULT_OK, data);
        finish();
    }

    private void startDownload() {
        // Disabled first so a second tap cannot start another download of the same pack while this
        // one runs.
        download.setEnabled(false);
        download.setText("Downloading...");
        final StickerLoader loader = new StickerLoader(this);
        final Handler handler = new Handler(Looper.getMainLooper());
        // The network and file work runs on its own thread; the result goes back through a Handler
        // on the main looper because only the main thread may touch the button and grid.
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = true;
                // The first IOException ends the loop, so later stickers are not attempted and the
                // whole download counts as failed.
                try {
                    for (String sticker : pack.getStickers()) {
                        AsyncHttpLoader.save(sticker, loader.getStickerFile(pack, sticker));
                    }
                } catch (IOException e) {
                    ok = false;
                }
                // ok is reassigned in the catch, so it is copied into a final local that the
                // posted Runnable can capture.
                final boolean done = ok;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onDownloadFinished(done, loader);
                    }
                });
            }
        }).start();
    }

    private void onDownloadFinished(boolean ok, StickerLoader loader) {
        // Runs on the main thread; the button is restored on both outcomes so a failed download
        // can be retried.
        download.setEnabled(true);
        download.setText("Download");
        if (!ok) {
            Toast.makeText(this, "Download failed", Toast.LENGTH_SHORT).show();
            return;
        }
        // Reloads both the pack shown here and the entry OnlineStickerManager keeps under the same
        // name, when there is one, since the two can be different objects.
        loader.load(pack);
        StickerResource listed = OnlineStickerManager.getInstance().getResource(pack.getName());
        if (listed != null) {
            loader.load(listed);
        }
        // Called before showStickers, so an override sees the reloaded pack while the grid is not
        // yet rebuilt.
        onStickerDownloaded(pack.getName());
        showStickers();
    }

    /** Runs once a pack's stickers are on the device; the result becomes RESULT_OK. */
    protected void onStickerDownloaded(String stickerLibName) {
        // Sets RESULT_OK without data, so a caller tells a download from a pick by the missing
        // "for_result" extra; a later pick replaces this result.
        setResult(RESULT_OK);
    }
}
