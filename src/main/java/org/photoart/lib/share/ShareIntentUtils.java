package org.photoart.lib.share;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Sends share intents.
 */
public class ShareIntentUtils {

    /**
     * Shares a plain text. With a package name the text goes straight to that app, otherwise the
     * system chooser asks where to send it.
     */
    public static void shareText(Activity activity, String packageName, String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (!TextUtils.isEmpty(packageName)) {
            intent.setPackage(packageName);
            activity.startActivity(intent);
        } else {
            activity.startActivity(Intent.createChooser(intent, subject));
        }
    }
}
