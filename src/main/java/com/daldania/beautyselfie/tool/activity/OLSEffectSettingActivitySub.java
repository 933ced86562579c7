package com.daldania.beautyselfie.tool.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.winflag.libfuncview.effect.onlinestore.manager.OnlineEffectManager;
import com.winflag.libfuncview.effect.onlinestore.resource.EffectResource;

import org.photoart.lib.activity.TitledScreen;
import org.photoart.lib.resource.Resource;

import java.io.File;

/**
 * Lists the effects downloaded from the effect store; "Delete" removes one from the device.
 */
public class OLSEffectSettingActivitySub extends AppCompatActivity {

    private LinearLayout list;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        TitledScreen.setContent(this, "Downloaded effects", list);
        showEffects();
    }

    private void showEffects() {
        list.removeAllViews();
        for (final EffectResource effect : OnlineEffectManager.getInstance().getResources()) {
            if (effect.getResource().getLocationType() != Resource.LocationType.CACHE) {
                continue;
            }
            LinearLayout row = new LinearLayout(this);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(16, 8, 16, 8);
            TextView name = new TextView(this);
            name.setText(effect.getShowText());
            row.addView(name, new LinearLayout.LayoutParams(0, -2, 1));
            Button delete = new Button(this);
            delete.setText("Delete");
            delete.setAllCaps(false);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delete(effect);
                }
            });
            row.addView(delete);
            list.addView(row);
        }
        if (list.getChildCount() == 0) {
            TextView empty = new TextView(this);
            empty.setText("No downloaded effects");
            empty.setPadding(16, 16, 16, 16);
            list.addView(empty);
        }
    }

    /** Deletes the effect's file; the store's list is reloaded so that it is offered again. */
    private void delete(EffectResource effect) {
        new File(effect.getLocalFile()).delete();
        OnlineEffectManager.getInstance().getResources().remove(effect);
        OnlineEffectManager.getInstance().loadData(this);
        showEffects();
    }
}
