package com.daldania.beautyselfie.tool;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.View;

import com.daldania.beautyselfie.tool.hometask.HomeActivity;
import com.sdk.banner.InterstitialAdView;
import com.sdk.banner.InterstitialEventListener;
import com.sdk.banner.PlacementProvider;
import com.sdk.util.AdLogger;

/**
 * Leaving a screen: shows the preloaded exit interstitial when one is ready and leaves once it
 * closes; also the app's snackbar messages.
 */
public class ExitAdHelper {

    static final String EXIT_PLACEMENT = "YOUR_EXIT_AD_PLACEMENT_ID";

    private static Context appContext;
    private static InterstitialAdView exitAd;
    private static boolean exitAdReady;
    /**
     * What to do when the exit ad on screen closes.
     */
    private static Runnable afterExitAd;

    /**
     * Preloads the first exit ad.
     */
    public static void init(Application application) {
        appContext = application;
        loadExitAd();
    }

    private static void loadExitAd() {
        exitAdReady = false;
        final InterstitialAdView adView = new InterstitialAdView(appContext, EXIT_PLACEMENT);
        adView.setListener(new InterstitialEventListener() {
            @Override
            public void onLoaded(PlacementProvider provider) {
                exitAdReady = exitAd == adView;
            }

            @Override
            public void onError(PlacementProvider provider, String message) {
                AdLogger.log("ExitAd", "exit ad: " + message);
                // An ad that failed to show (no longer the preloaded one) still has to leave.
                if (adView != exitAd) {
                    runAfterExitAd();
                }
            }

            @Override
            public void onShown(PlacementProvider provider) {
            }

            @Override
            public void onClicked(PlacementProvider provider) {
            }

            @Override
            public void onAdShown(PlacementProvider provider) {
            }

            @Override
            public void onAdDismissed(PlacementProvider provider) {
                runAfterExitAd();
            }
        });
        exitAd = adView;
        adView.loadAd();
    }

    private static void runAfterExitAd() {
        Runnable after = afterExitAd;
        afterExitAd = null;
        if (after != null) {
            after.run();
        }
    }

    /**
     * Shows the exit ad if one is ready, then finishes activity and starts next (when not null);
     * without a ready ad it leaves at once. A new exit ad is preloaded after each show.
     */
    public static void showExitAd(final Activity activity, final Intent next) {
        Runnable leave = new Runnable() {
            @Override
            public void run() {
                if (next != null) {
                    activity.startActivity(next);
                }
                activity.finish();
            }
        };
        if (exitAd == null || !exitAdReady) {
            leave.run();
            return;
        }
        InterstitialAdView shown = exitAd;
        afterExitAd = leave;
        loadExitAd();
        shown.show();
    }

    /**
     * Back from a screen: the exit ad, then the screen closes.
     */
    public static void handleBack(Activity activity) {
        showExitAd(activity, null);
    }

    /**
     * Back to the home screen (on top of it, with extras when given), after the exit ad.
     */
    public static void goHome(Activity activity, Bundle extras) {
        Intent intent = new Intent(activity, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (extras != null) {
            intent.putExtras(extras);
        }
        showExitAd(activity, intent);
    }

    public static void showSnackbar(View view, String text, int duration, Snackbar.Callback callback) {
        Snackbar snackbar = Snackbar.make(view, text, duration);
        if (callback != null) {
            snackbar.addCallback(callback);
        }
        snackbar.show();
    }

    public static void showSnackbar(View view, int textResId, int duration) {
        Snackbar.make(view, textResId, duration).show();
    }

    public static void showMessage(View view, int textResId, int duration) {
        showSnackbar(view, textResId, duration);
    }
}
