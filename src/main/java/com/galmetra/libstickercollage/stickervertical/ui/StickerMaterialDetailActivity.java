package com.galmetra.libstickercollage.stickervertical.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.galmetra.libstickercollage.stickervertical.online.manager.OnlineStickerManager;
import com.galmetra.libstickercollage.stickervertical.resource.StickerLoader;
import com.galmetra.libstickercollage.stickervertical.resource.StickerResource;

import org.photoart.lib.bitmap.BitmapUtil;
import org.photoart.lib.resource.Resource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;

/**
 * One sticker pack ("sticker" extra): its stickers, or a Download button while it is only on the
 * material server. A download fetches every sticker image, then onStickerDownloaded(name) runs.
 * Tapping a sticker returns RESULT_OK with "for_result" = a StickerResource holding that sticker.
 */
public class StickerMaterialDetailActivity extends AppCompatActivity {

    private StickerResource pack;
    private GridLayout grid;
    private Button download;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pack = (StickerResource) getIntent().getSerializableExtra("sticker");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout top = new LinearLayout(this);
        top.setGravity(Gravity.CENTER_VERTICAL);
        Button back = new Button(this);
        back.setText("Back");
        back.setAllCaps(false);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        top.addView(back);
        TextView title = new TextView(this);
        title.setText(pack == null ? "" : pack.getName());
        title.setTextSize(20);
        top.addView(title);
        root.addView(top);
        download = new Button(this);
        download.setText("Download");
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDownload();
            }
        });
        root.addView(download, new LinearLayout.LayoutParams(-1, -2));
        grid = new GridLayout(this);
        grid.setColumnCount(4);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(grid);
        root.addView(scroll, new LinearLayout.LayoutParams(-1, 0, 1));
        setContentView(root);
        if (pack == null) {
            finish();
            return;
        }
        new StickerLoader(this).load(pack);
        showStickers();
    }

    private void showStickers() {
        grid.removeAllViews();
        download.setVisibility(pack.isAvailable() ? View.GONE : View.VISIBLE);
        if (!pack.isAvailable()) {
            return;
        }
        int size = getResources().getDisplayMetrics().widthPixels / 4;
        for (final String sticker : pack.getStickers()) {
            Bitmap bmp = pack.getLocationType() == Resource.LocationType.ASSERT
                    ? BitmapUtil.getImageFromAsset(getResources(), sticker) : BitmapUtil.decodeSampledFromFile(sticker, 1);
            ImageView image = new ImageView(this);
            image.setImageBitmap(bmp);
            image.setPadding(8, 8, 8, 8);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
        StickerResource chosen = new StickerResource();
        chosen.setName(pack.getName());
        chosen.setLocationType(pack.getLocationType());
        chosen.setIcon(pack.getIcon());
        chosen.setCoinMaterial(pack.isCoinMaterial());
        chosen.setCoinCount(pack.getCoinCount());
        chosen.setStickers(new ArrayList<>(Collections.singletonList(sticker)));
        Intent data = new Intent();
        data.putExtra("for_result", chosen);
        setResult(RESULT_OK, data);
        finish();
    }

    private void startDownload() {
        download.setEnabled(false);
        download.setText("Downloading...");
        final StickerLoader loader = new StickerLoader(this);
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = true;
                try {
                    for (String sticker : pack.getStickers()) {
                        fetch(sticker, loader.getStickerFile(pack, sticker));
                    }
                } catch (IOException e) {
                    ok = false;
                }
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
        download.setEnabled(true);
        download.setText("Download");
        if (!ok) {
            Toast.makeText(this, "Download failed", Toast.LENGTH_SHORT).show();
            return;
        }
        loader.load(pack);
        StickerResource listed = OnlineStickerManager.getInstance().getResource(pack.getName());
        if (listed != null) {
            loader.load(listed);
        }
        onStickerDownloaded(pack.getName());
        showStickers();
    }

    /** Runs once a pack's stickers are on the device; the result becomes RESULT_OK. */
    protected void onStickerDownloaded(String stickerLibName) {
        setResult(RESULT_OK);
    }

    private static void fetch(String url, File file) throws IOException {
        file.getParentFile().mkdirs();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            File part = new File(file.getPath() + ".part");
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            if (!part.renameTo(file)) {
                throw new IOException("cannot write " + file);
            }
        } finally {
            connection.disconnect();
        }
    }
}
