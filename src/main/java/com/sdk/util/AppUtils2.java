/*
 * Holds one check, which asks the PackageManager for the Facebook app's package info and reports
 * whether the lookup succeeds.
 */
package com.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Device checks used by the bundled ad code.
 */
public class AppUtils2 {

    /**
     * Facebook ads only fill when the Facebook app is installed.
     */
    public static boolean isFacebookInstalled(Context context) {
        try {
            // Flags 0 asks for no extra details; only whether the lookup throws matters.
            context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
