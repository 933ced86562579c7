/*
 * onCreate builds a vertical list on a titled screen, registers as an observer of
 * OnlineEffectManager, starts its load, reads the optional preselected effect from the intent and
 * draws the rows. showEffects rebuilds every row when the manager notifies, on each resume and
 * after a failed download. A row's button either chooses its effect or starts a download on a
 * worker thread, whose result is posted back to the main thread. onDestroy removes the observer.
 * getSettingActivityClass throws here, so "Manage" only works in a subclass that overrides it.
 */
package com.winflag.libfuncview.effect.onlinestore;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.winflag.libfuncview.effect.onlinestore.manager.OnlineEffectManager;
import com.winflag.libfuncview.effect.onlinestore.resource.EffectResource;

import org.photoart.lib.activity.TitledScreen;
import org.photoart.lib.http.AsyncHttpLoader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * The effect store: lists OnlineEffectManager's effects. An effect on the device is chosen with
 * "Use"; one on the material server is downloaded, then onDownloadSuccess runs. Either way the
 * store returns result code 113 with "effect_home_select". Opened with "effect_home_select" the
 * store lists that effect first and starts its download; that effect, once on the device, is
 * returned with RESULT_OK. "Manage" opens getSettingActivityClass().
 */
public class OLSEffectActivity extends AppCompatActivity implements Observer {

    /** Result code for a chosen effect. */
    private static final int RESULT_EFFECT = 113;

    /**
     * Null before onCreate, which showEffects checks.
     */
    private LinearLayout list;
    /**
     * The effect from the intent; it stays first in the list and decides RESULT_OK in choose.
     */
    private EffectResource selected;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        TitledScreen.setContent(this, "Effects", list).addView(button("Manage", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(OLSEffectActivity.this, getSettingActivityClass()));
            }
        }));

        // Registered before loadData, so a notification from that load reaches update.
        OnlineEffectManager.getInstance().addObserver(this);
        OnlineEffectManager.getInstance().loadData(this);
        Object extra = getIntent().getSerializableExtra("effect_home_select");
        if (extra instanceof EffectResource) {
            // What getResource returns is stored, not the extra itself.
            selected = ((EffectResource) extra).getResource();
        }
        showEffects();
        // Only an effect not yet on the device is downloaded at once; one already there waits for
        // "Use".
        if (selected != null && !selected.isAvailable()) {
            download(selected);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rows are rebuilt on every resume, the first right after onCreate included, so each row's
        // availability is read again.
        showEffects();
    }

    @Override
    protected void onDestroy() {
        OnlineEffectManager.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    @Override
    public void update(Observable observable, Object arg) {
        // Does not rebuild rows once the activity is closing.
        if (!isFinishing()) {
            showEffects();
        }
    }

    private Button button(String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setAllCaps(false);
        button.setOnClickListener(listener);
        return button;
    }

    private void showEffects() {
        if (list == null) {
            return;
        }
        // All rows are removed and built again, so a Download button disabled on click comes back
        // enabled after any rebuild.
        list.removeAllViews();
        List<EffectResource> effects = new ArrayList<>();
        if (selected != null) {
            effects.add(selected);
        }
        for (EffectResource effect : OnlineEffectManager.getInstance().getResources()) {
            // Names are compared: if the intent brought "neon" and the manager lists "neon" and
            // "glow", the rows are the intent's neon, then glow, and the manager's neon is
            // skipped.
            if (selected == null || !effect.getName().equals(selected.getName())) {
                effects.add(effect);
            }
        }
        for (final EffectResource effect : effects) {
            Bitmap bmp = effect.getIconBitmap(this);
            // Read once for each rebuild; the click handler uses this captured value, so a row's
            // action changes only when the list is redrawn.
            final boolean available = effect.getResource().isAvailable();
            TitledScreen.addRow(list, bmp, effect.getShowText(), button(available ? "Use" : "Download",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (available) {
                                choose(effect);
                            } else {
                                // Disabled so the same row cannot start a second download before
                                // the next rebuild.
                                v.setEnabled(false);
                                download(effect);
                            }
                        }
                    }));
        }
    }

    /** Returns the effect: RESULT_OK for the one the store was opened for, else 113. */
    private void choose(EffectResource effect) {
        Intent data = new Intent();
        data.putExtra("effect_home_select", effect);
        // Compared by name, so the manager's copy of the opened effect also returns RESULT_OK.
        boolean opened = selected != null && selected.getName().equals(effect.getName());
        setResult(opened ? RESULT_OK : RESULT_EFFECT, data);
        finish();
    }

    private void download(final EffectResource effect) {
        // Made on the UI thread; the worker posts its result through it.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = true;
                try {
                    // Saves the effect's image to its local file; any IO or runtime error counts
                    // as a failed download.
                    AsyncHttpLoader.save(effect.getImage(), new File(effect.getLocalFile()));
                } catch (IOException | RuntimeException e) {
                    ok = false;
                }
                final boolean done = ok;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The activity may have closed during the download; the result is then
                        // dropped.
                        if (isFinishing()) {
                            return;
                        }
                        if (done) {
                            EffectResource listed = OnlineEffectManager.getInstance().getResource(effect.getName());
                            if (listed != null) {
                                listed.getResource();
                            }
                            // Gets what getResource returns for the downloaded effect.
                            onDownloadSuccess(effect.getResource());
                        } else {
                            Toast.makeText(OLSEffectActivity.this, "Download failed", Toast.LENGTH_SHORT).show();
                            // The rebuild enables the row's Download button again, so the download
                            // can be retried.
                            showEffects();
                        }
                    }
                });
            }
        }).start();
    }

    /** Runs once an effect's image is on the device: the store returns it. */
    public void onDownloadSuccess(EffectResource effectResource) {
        choose(effectResource);
    }

    /** The screen that manages the downloaded effects. */
    @NonNull
    protected Class getSettingActivityClass() {
        // A subclass must override this; here it throws when Manage is tapped.
        throw new IllegalStateException("getSettingActivityClass() must name the settings screen");
    }
}
