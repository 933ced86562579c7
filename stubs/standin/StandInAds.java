/* Shared by the ad-network stand-ins in stubs/ (Facebook Audience Network, AdMob, Batmobi, Tcash are
 * outside services and are not served here): loads are answered on the main looper, the data file
 * ad_units.properties says which units fail, and an ad is shown as a real Dialog. */
package standin;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Properties;

/**
 * What the ad-network stand-ins share: asynchronous answers, fill data and the ad dialog.
 */
public final class StandInAds {

    private static Properties units;
    private static Application trackedApp;
    private static Activity current;

    private StandInAds() {
    }

    /**
     * Runs the answer on the main looper, after the caller returns, as a network answer would.
     */
    public static void answer(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    /**
     * False for an empty unit id and for the units that ad_units.properties lists under
     * "&lt;network&gt;.no_fill" (comma separated).
     */
    public static synchronized boolean fills(String network, String unitId) {
        if (units == null) {
            units = new Properties();
            try (InputStream in = StandInAds.class.getResourceAsStream("ad_units.properties")) {
                if (in != null) {
                    units.load(in);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (unitId == null || unitId.isEmpty()) {
            return false;
        }
        return !Arrays.asList(units.getProperty(network + ".no_fill", "").split(",")).contains(unitId);
    }

    /**
     * Follows the app's activities so that an ad loaded with an application context can be shown
     * over the screen in front.
     */
    public static synchronized void track(Context context) {
        if (context == null) {
            return;
        }
        if (context instanceof Activity) {
            current = (Activity) context;
        }
        Context app = context.getApplicationContext();
        if (app instanceof Application && app != trackedApp) {
            trackedApp = (Application) app;
            trackedApp.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle state) {
                    current = activity;
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    current = activity;
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle state) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    if (current == activity) {
                        current = null;
                    }
                }
            });
        }
    }

    /**
     * Shows the ad in a Dialog over the given activity (or, for another context, the activity in
     * front). shown runs when it appears, clicked on "Learn more" (which closes it), dismissed when
     * it closes. Returns false when there is no live activity to show it on.
     */
    public static boolean show(Context context, String network, String headline, final Runnable shown,
                               final Runnable clicked, final Runnable dismissed) {
        Activity activity = context instanceof Activity ? (Activity) context : current;
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        final Dialog dialog = new Dialog(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(32, 32, 32, 32);
        TextView label = new TextView(activity);
        label.setText("Ad · " + network);
        layout.addView(label);
        TextView title = new TextView(activity);
        title.setText(headline);
        title.setTextSize(20);
        layout.addView(title);
        Button learnMore = new Button(activity);
        learnMore.setText("Learn more");
        learnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clicked != null) {
                    clicked.run();
                }
                dialog.dismiss();
            }
        });
        layout.addView(learnMore);
        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        layout.addView(close);
        dialog.setContentView(layout);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                if (shown != null) {
                    shown.run();
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (dismissed != null) {
                    dismissed.run();
                }
            }
        });
        dialog.show();
        return true;
    }
}
