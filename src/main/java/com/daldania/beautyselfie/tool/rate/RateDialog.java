/*
 * Only the positive button acts: it stores the counter value and opens the store page through the
 * library's rate dialog, while the negative button just dismisses.
 */
package com.daldania.beautyselfie.tool.rate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.daldania.beautyselfie.tool.R;

import org.photoart.lib.util.PrefsUtils;

/**
 * The share screen's rate prompt. Once the user chooses to rate, the share-visit counter is set to
 * "100", which makes the share screen never prompt again.
 */
public class RateDialog {

    public void showRateDialog(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.rate_title)
                .setMessage(R.string.rate_msg)
                .setPositiveButton(R.string.rate_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Written as the string "100" under the same preferences file and key the
                        // share screen counts visits with, so both names must match exactly.
                        PrefsUtils.setValue(activity, "collage_maker_plus_share",
                                "collage_maker_plus_share_into_num", "100");
                        org.photoart.lib.dialog.rate.RateDialog.openStorePage(activity);
                    }
                })
                .setNegativeButton(R.string.rate_dismiss, null)
                .show();
    }
}
