/*
 * The balance lives in the "coins" preferences as a decimal string and is read fresh on every use.
 * onCreate builds the layout in code and offers one action: Unlock when the intent carries a
 * matching magazine or sticker resource, else Spin when opened from "home_oab", else only Close.
 * Unlock pays, unlocks through the matching loader and finishes with a result, while Spin adds a
 * random win and keeps the screen open.
 */
package com.daldania.beautyselfie.tool.notifycoins;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baiwang.squaremaker.mag.resource.model.MagResource;
import com.galmetra.libstickercollage.stickervertical.mag.loader.MagItemLoader;
import com.galmetra.libstickercollage.stickervertical.resource.StickerLoader;
import com.galmetra.libstickercollage.stickervertical.resource.StickerResource;

import org.photoart.lib.util.PrefsUtils;

import java.util.Random;

/**
 * The coins screen: shows the coin balance (kept in preferences). Opened from the home
 * slot-machine icon ("from" = "home_oab") its Spin button wins coins; opened for a coin material
 * ("coin_material" = "magazine" with "magres", or "sticker" with "sticker") its Unlock button pays
 * the material's coin count, records the unlock and returns RESULT_OK (with "magres" when the
 * template can be used at once). Coins are earned only by spinning.
 */
public class SMakerCoinsAct extends Activity {

    private static final String TAG = "SMakerCoinsAct";
    private static final String PREFS = "coins";
    private static final String KEY_BALANCE = "balance";

    /** The coins one spin can win. */
    static final int[] WINS = {5, 10, 20, 50};

    /**
     * One generator per screen, shared by every spin.
     */
    private final Random random = new Random();
    private TextView balanceView;

    /** Logs a coins event with what triggered it. */
    public static void logEvent(Context context, String event, String trigger) {
        Log.i(TAG, event + ": " + trigger);
    }

    /** The coins the user has. */
    public static int getBalance(Context context) {
        String value = PrefsUtils.getValue(context, PREFS, KEY_BALANCE);
        // A missing key counts as zero coins.
        return value == null ? 0 : Integer.parseInt(value);
    }

    private void setBalance(int coins) {
        // The balance is written first and then shown, so this only works after onCreate has
        // created balanceView.
        PrefsUtils.setValue(this, PREFS, KEY_BALANCE, String.valueOf(coins));
        balanceView.setText("Coins: " + coins);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String material = getIntent().getStringExtra("coin_material");
        // Logs the material type when there is one, else the "from" extra, which may be null.
        logEvent(this, "coin_screen", material != null ? material : getIntent().getStringExtra("from"));

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        TextView title = new TextView(this);
        title.setText("Coins");
        title.setTextSize(24);
        layout.addView(title);
        balanceView = new TextView(this);
        balanceView.setText("Coins: " + getBalance(this));
        layout.addView(balanceView);

        // A resource is read only when its type matches coin_material; a matching type without the
        // extra leaves both null and falls through to the Spin or Close case.
        final MagResource mag = "magazine".equals(material)
                ? (MagResource) getIntent().getSerializableExtra("magres") : null;
        final StickerResource sticker = "sticker".equals(material)
                ? (StickerResource) getIntent().getSerializableExtra("sticker") : null;
        if (mag != null || sticker != null) {
            // Exactly one of mag and sticker is non-null here; the magazine case is checked first.
            final int price = mag != null ? mag.getCoinCount() : sticker.getCoinCount();
            TextView message = new TextView(this);
            message.setText((mag != null ? "This template" : "This sticker pack") + " costs " + price + " coins.");
            layout.addView(message);
            addButton(layout, "Unlock", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    unlock(price, mag, sticker);
                }
            });
        } else if ("home_oab".equals(getIntent().getStringExtra("from"))) {
            addButton(layout, "Spin", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each of the four WINS is equally likely; drawing index 2 on a balance of 30
                    // adds 20 and stores 50.
                    int win = WINS[random.nextInt(WINS.length)];
                    setBalance(getBalance(SMakerCoinsAct.this) + win);
                    Toast.makeText(SMakerCoinsAct.this, "You won " + win + " coins", Toast.LENGTH_SHORT).show();
                    logEvent(SMakerCoinsAct.this, "coin_spin", String.valueOf(win));
                }
            });
        }
        addButton(layout, "Close", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(layout);
    }

    private static void addButton(LinearLayout layout, String text, View.OnClickListener listener) {
        Button button = new Button(layout.getContext());
        button.setText(text);
        button.setOnClickListener(listener);
        layout.addView(button);
    }

    /** Pays price and unlocks the material, or refuses when the balance is too small. */
    private void unlock(int price, MagResource mag, StickerResource sticker) {
        // Reads the stored balance, not the label, so coins changed elsewhere are counted.
        int balance = getBalance(this);
        // An equal balance is enough: with 40 coins and a price of 40 the unlock goes ahead and
        // leaves 0.
        if (balance < price) {
            Toast.makeText(this, "Not enough coins: " + price + " needed", Toast.LENGTH_SHORT).show();
            return;
        }
        // Coins are taken before the loader unlocks the material.
        setBalance(balance - price);
        Intent data = new Intent();
        if (mag != null) {
            MagItemLoader loader = new MagItemLoader(this);
            loader.unlock(mag);
            // "magres" goes back only when the loader reports the template available after the
            // unlock; otherwise the result is RESULT_OK with no extras, as for stickers.
            if (loader.isAvailable(mag)) {
                data.putExtra("magres", mag);
            }
        } else {
            new StickerLoader(this).unlock(sticker);
        }
        logEvent(this, "coin_unlock", mag != null ? mag.getName() : sticker.getName());
        setResult(RESULT_OK, data);
        finish();
    }
}
