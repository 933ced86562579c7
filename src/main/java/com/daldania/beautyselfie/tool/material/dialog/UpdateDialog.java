package com.daldania.beautyselfie.tool.material.dialog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.daldania.beautyselfie.tool.R;

public class UpdateDialog {

    public static void showUpdateDialog(final Context context) {

        // Final so the click listeners below can close it.
        final AlertDialog dialog;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = View
                .inflate(context,
                        R.layout.pc_layout_dialog_update_hint_pro, null);
        dialog = builder.create();


        view.findViewById(R.id.fl_cancle_dialog).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });

        view.findViewById(R.id.button_update).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The market scheme is handled by a store app; the dialog is not
                            // dismissed by this button.
                            context.startActivity(new Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id="
                                            + context.getPackageName())
                            ));
                        } catch (ActivityNotFoundException anfe) {
                            Toast.makeText(
                                    context,
                                    "No Play Store installed on device",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });

        // setContentView is called after show(), so the inflated view replaces the AlertDialog's
        // own layout.
        dialog.show();
        Window window = dialog.getWindow();
        // Edits the window's attribute object in place; 0.8 darkens the screen behind the dialog
        // by 80 percent once FLAG_DIM_BEHIND is set.
        dialog.getWindow().getAttributes().dimAmount = 0.8f; // 设置黑暗度
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        if (window != null) {
            // A fully transparent window background lets the layout's own shape and corners show
            // without the default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        }
        dialog.setContentView(view);
    }
}
