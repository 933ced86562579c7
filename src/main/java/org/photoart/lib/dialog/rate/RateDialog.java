/*
 * A builder-style wrapper. Callers set the texts, then show builds and displays an AlertDialog
 * from the fields as they are at that moment. Only the positive button acts, by calling the static
 * openStorePage. openStorePage tries the store app's scheme first and falls back to the web
 * address for the same package.
 */
package org.photoart.lib.dialog.rate;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Asks the user to rate the app; the positive button opens the app's store page.
 */
public class RateDialog {

    private final Context context;
    private String title;
    private String message;
    /**
     * Default button labels, used unless a setter replaces them. Title and message stay null
     * unless set.
     */
    private String positiveText = "OK";
    private String negativeText = "Cancel";

    public RateDialog(Context context) {
        this.context = context;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPositiveText(String positiveText) {
        this.positiveText = positiveText;
    }

    public void setNegativeText(String negativeText) {
        this.negativeText = negativeText;
    }

    /**
     * Each call builds and shows a new dialog, so setters must run before it to take effect.
     */
    public void show() {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openStorePage(context);
                    }
                })
                .setNegativeButton(negativeText, null)
                .show();
    }

    /** Opens the app's page in the store app, or on the web when no store app is there. */
    public static void openStorePage(Context context) {
        // The package name selects this app's page in both attempts.
        String id = context.getPackageName();
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + id)));
        }
    }
}
