/*
 * Holds the Tcash setup steps: a one-time SDK init keyed by the configured app id, and two ways to
 * start TCDisplayActivity, the blank activity that hosts Tcash ads. Both launchers skip when
 * TCDisplayActivity.instance is already set.
 */
package com.le.fly.ads.tcash;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.text.TextUtils;

import business.ads.app.ui.activity.TCDisplayActivity;

import com.le.fly.ads.network.common.AdHelper;
import com.le.fly.ads.config.AdConfig;

public class TCashHelper {

    /**
     * Set after the first SDK init; later initialize calls skip it.
     */
    private static boolean initialized = false;

    // double check
    private static volatile TCashHelper instance;
    public static TCashHelper getInstance() {
        if (instance == null) {
            // Locks on AdHelper.class, and the volatile field lets the outer null check see a
            // fully built instance.
            synchronized (AdHelper.class) {
                if (instance == null) {
                    instance  = new TCashHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 只能初始化一次
     * @param activity
     */
    public static void initialize(Activity activity) {
        // With no Tcash app id, nothing runs and initialized stays false, so a later call can
        // still init.
        if(!TextUtils.isEmpty(AdConfig.getInstance().getTcashAppId())) {
            if (!initialized) {
                tc.com.tc.TcashInterstitial.init(activity, AdConfig.getInstance().getTcashAppId());
                initialized = true;
            }
        }
    }

    public static void showDisplayActivity() {
        if(!TextUtils.isEmpty(AdConfig.getInstance().getTcashAppId())) {
            if (AdConfig.getContext() != null && TCDisplayActivity.instance == null) {
                Intent i = new Intent(AdConfig.getContext(), TCDisplayActivity.class);
                // NEW_TASK is needed because AdConfig's context may not be an Activity.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AdConfig.getContext().startActivity(i);
            }
        }
    }

    public static void launchDisplayActivity() {
        //Open a blank activity to show tcash ad
        if (TCDisplayActivity.instance == null) {
            Intent resultIntent = new Intent(AdConfig.getContext(), TCDisplayActivity.class);
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Starts the activity by sending an immutable PendingIntent; a send failure is only
            // printed.
            PendingIntent pendingIntent = PendingIntent.getActivity(AdConfig.getContext(), 0,
                    resultIntent, PendingIntent.FLAG_IMMUTABLE);
            try {
                pendingIntent.send();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
