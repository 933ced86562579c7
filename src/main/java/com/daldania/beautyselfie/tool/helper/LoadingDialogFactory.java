/*
 * Builds a titleless Dialog without showing it. Its content is a horizontal row with a spinner
 * followed by the message text, and the caller shows and dismisses it.
 */
package com.daldania.beautyselfie.tool.helper;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Makes the small "working" dialog: a spinner and a message.
 */
public class LoadingDialogFactory {

    public static Dialog create(Context context, String message) {
        Dialog dialog = new Dialog(context);
        // The window feature must be requested before setContentView below; Android throws if
        // features are requested after content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // 16dp converted to pixels, used for the padding around the row and the gap before the
        // text; at density 3.0 it is 48px.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(message);
        text.setPadding(pad, 0, 0, 0);
        layout.addView(text);
        dialog.setContentView(layout);
        return dialog;
    }
}
