package org.photoart.lib.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Reads this app's version.
 */
public class VersionUtils {

    /** The versionName of the running app, or null when the package cannot be read. */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
