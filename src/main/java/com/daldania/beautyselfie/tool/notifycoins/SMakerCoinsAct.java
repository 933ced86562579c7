package com.daldania.beautyselfie.tool.notifycoins;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baiwang.squaremaker.mag.resource.model.MagResource;

/**
 * The coins screen. It tells the user that the chosen material is a coin material and stays
 * locked; nothing is unlocked or bought here. Extras: "from" (where it was opened),
 * "coin_material" ("sticker" or "magazine"), "magres" and "theme_activity".
 */
public class SMakerCoinsAct extends Activity {

    private static final String TAG = "SMakerCoinsAct";

    /** Logs a coins event with what triggered it. */
    public static void a(Context context, String event, String trigger) {
        Log.i(TAG, event + ": " + trigger);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String material = getIntent().getStringExtra("coin_material");
        a(this, "coin_screen", material != null ? material : getIntent().getStringExtra("from"));

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        TextView title = new TextView(this);
        title.setText("Coins");
        title.setTextSize(24);
        layout.addView(title);
        TextView message = new TextView(this);
        if ("sticker".equals(material)) {
            message.setText("This sticker pack is a coin material and stays locked.");
        } else if (getIntent().getSerializableExtra("magres") instanceof MagResource) {
            MagResource mag = (MagResource) getIntent().getSerializableExtra("magres");
            message.setText("This template costs " + mag.getCoinCount() + " coins and stays locked.");
        } else if ("magazine".equals(material)) {
            message.setText("This template is a coin material and stays locked.");
        } else {
            message.setText("Coin materials stay locked.");
        }
        layout.addView(message);
        Button close = new Button(this);
        close.setText("Close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        layout.addView(close);
        setContentView(layout);
    }
}
