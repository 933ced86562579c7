/*
 * Creates one non-cancelable progress dialog on first use and reuses it across show and dismiss
 * calls. onDestroy() dismisses it before the activity goes away.
 */
package org.photoart.lib.activity;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;

/**
 * Base screen of the library: a FragmentActivity with a "please wait" dialog for long work.
 */
public class BMFragmentActivityTemplate extends FragmentActivity {

    private ProgressDialog processDialog;

    /** Shows the process dialog unless it is already showing. */
    public void showProcessDialog() {
        // A finishing activity gets no dialog; the call does nothing.
        if (isFinishing()) {
            return;
        }
        if (processDialog == null) {
            processDialog = new ProgressDialog(this);
            processDialog.setMessage("Please wait...");
            // Back cannot close the dialog; only dismissProcessDialog(), or onDestroy() through
            // it, does.
            processDialog.setCancelable(false);
        }
        if (!processDialog.isShowing()) {
            processDialog.show();
        }
    }

    /** Closes the process dialog if it is showing. */
    public void dismissProcessDialog() {
        if (processDialog != null && processDialog.isShowing()) {
            processDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy(), so the dialog's window does not outlive the
        // activity.
        dismissProcessDialog();
        super.onDestroy();
    }
}
