/*
 * Static helpers that check whether a package is installed and open other apps or a store listing.
 * They all go through the application context held by GalmeTraApplication, so its onCreate must
 * already have set that context.
 */
package com.daldania.beautyselfie.tool.application;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class AppLaunchUtils {

    public static boolean isPackageInstalled(String packageName) {
        boolean installed = false;
        Context ctx = GalmeTraApplication.getAppContext();
        // A null or empty name returns false without asking PackageManager; otherwise the lookup
        // either succeeds, giving true, or throws NameNotFoundException, giving false. The
        // returned info itself is not used.
        if (packageName != null && !"".equals(packageName)) {
            try {
                PackageManager pm = ctx.getPackageManager();
                pm.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
                installed = true;
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return installed;
    }

    public static void startActivityByComponent(String pkgName, String clsName) {
        Context context = GalmeTraApplication.getAppContext();
        Intent intent = new Intent();
        // Needed because the start comes from the application context rather than an activity; a
        // component that cannot be found throws ActivityNotFoundException to the caller.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(new ComponentName(pkgName, clsName));
        intent.setAction("android.intent.action.VIEW");
        context.startActivity(intent);
    }

    public static void openInMarket(String appPackage) {
        Context ctx = GalmeTraApplication.getAppContext();
        try {
            String url = "market://details?id=" + appPackage;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(url));
            ctx.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Falls back to the web listing when nothing handles market: URIs. An exception thrown
            // by this fallback reaches the caller, because the catch clauses of the try above do
            // not cover code inside a catch block.
            ctx.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + appPackage)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
