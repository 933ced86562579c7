/*
 * Static helpers that convert dp to pixels, read the screen width, and open URLs. Both open
 * methods build a VIEW intent and pass it to open, which skips empty data, adds the new-task flag,
 * and logs when no app can handle the intent.
 */
package app.notification;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

/**
 * Screen measures and the links the ads open.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: 10dp at density
        // 2.625 gives 26.25 + 0.5 = 26.75, which becomes 26.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The screen's current width in pixels (it follows rotation). */
    public static int getScreenWidth() {
        // Reads the system display metrics, not those of any app context.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /** Opens url in a browser. */
    public static void openBrowser(Context context, String url) {
        // CATEGORY_BROWSABLE limits the targets to activities that accept links opened from a
        // browser.
        open(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE));
    }

    /** Opens url (a store or deep link) in whatever app handles it. */
    public static void openLink(Context context, String url) {
        open(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** The ad's views hold the application context, so the start needs a new task. */
    private static void open(Context context, Intent intent) {
        // An empty url leaves the intent with empty data, so nothing is started.
        if (TextUtils.isEmpty(intent.getDataString())) {
            return;
        }
        try {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            Log.w("DeviceUtils", "nothing opens " + intent.getData(), e);
        }
    }
}
