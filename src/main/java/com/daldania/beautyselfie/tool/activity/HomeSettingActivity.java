/*
 * Settings screen that logs a page-view event, hides the debug row and wires each row to an
 * action. Back closes the screen, the feedback and email rows both build a prefilled mail intent
 * through sendFeedbackEmail, share sends a store link as text, rate opens a RateDialog, and the
 * image-location row opens a chooser on the save folder. The save-folder path comes from
 * getImageFolderPath, which both the location label and its click handler use. The version text
 * for the label and for the mail body is read from the PackageManager.
 */
package com.daldania.beautyselfie.tool.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.daldania.beautyselfie.tool.R;
import com.daldania.beautyselfie.tool.ad.batmobi.AnalyticsLogger;

import java.io.File;

import org.photoart.lib.activity.BMFragmentActivityTemplate;
import org.photoart.lib.dialog.rate.RateDialog;
import org.photoart.lib.io.bitmap.save.SaveDirectory;
import org.photoart.lib.share.ShareIntentUtils;

public class HomeSettingActivity extends BMFragmentActivityTemplate {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsLogger.getInstance(this).logEventWithValue(AnalyticsLogger.pageName, AnalyticsLogger.pageName, "设置页");
        setContentView(R.layout.pc_activity_home_setting_pro);
        // setupListeners must run after setContentView, because every findViewById inside it would
        // return null before the layout is inflated.
        setupListeners();
        debugLayout = (RelativeLayout) this.findViewById(R.id.rl_debug);
        debugButton = (ToggleButton) this.findViewById(R.id.debug_button);
        // The debug row is always hidden here, and nothing in this class attaches a listener to
        // debugButton.
        debugLayout.setVisibility(View.GONE);
    }

    private RelativeLayout debugLayout;
    private ToggleButton debugButton;

    private void setupListeners() {
        ((ImageView) findViewById(R.id.iv_back)).setColorFilter(Color.WHITE);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.rl_feedback).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Any exception, including having no mail app to handle the intent, is swallowed
                // without logging, so the tap simply does nothing.
                try {
                    sendFeedbackEmail();
                } catch (Exception e) {
                }
            }
        });

        findViewById(R.id.rl_share).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ShareIntentUtils.shareText(HomeSettingActivity.this, null, getString(R.string.app_name),
                        "get it from Google play： https://play.google.com/store/apps/details?id=com.daldania.beautyselfie.tool");
            }
        });

        // Filling in the location text also creates the savers' Pictures/<app_name> folder when storage is
        // mounted, because getImageFolderPath does so.
        showImageLocation();

        findViewById(R.id.rl_image_loc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String location = getImageFolderPath();
                // getImageFolderPath returns null when external storage is not mounted, which
                // skips the chooser; the exists check also skips it when mkdirs could not create
                // the folder.
                if (location != null) {
                    File path = new File(location);
                    if (path != null && path.exists()) {
                        Intent intent = new Intent("android.intent.action.GET_CONTENT");
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setDataAndType(Uri.fromFile(path), "file/*"); //设置类型，我这里是任意类型，任意后缀的可以这样写。
                        // Starting the chooser can still throw; the RuntimeException catch also
                        // covers ActivityNotFoundException, so the failure is logged instead of
                        // crashing the screen.
                        try {
                            HomeSettingActivity.this.startActivity(Intent.createChooser(intent, "choose"));//创建选择器
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        showAppVersion();
        findViewById(R.id.rl_email).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    sendFeedbackEmail();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        findViewById(R.id.rl_rate).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final RateDialog rateDialog = new RateDialog(HomeSettingActivity.this);
                rateDialog.setMessage(getString(R.string.rate_msg));
                rateDialog.setPositiveText(getString(R.string.rate_ok));
                rateDialog.setNegativeText(getString(R.string.rate_dismiss));
                rateDialog.setTitle(getString(R.string.rate_title));
                rateDialog.show();
            }
        });
        findViewById(R.id.rl_about).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }


    private int clickCount = 0;
    private long lastClickTime = 0;


    /**
     * Builds a SENDTO mail intent with a fixed subject and a body prefilled with the app version,
     * OS release and device model from the helpers below, ending with an empty question section.
     * startActivity throws ActivityNotFoundException when no mail app is installed, and both
     * callers catch that.
     */
    private void sendFeedbackEmail() {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:feedback@mail.example"));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "for PhotoEdittorCollage");
        emailIntent.putExtra(Intent.EXTRA_TEXT, "App Name: PhotoEdittorCollage android\n"
                + "App Version:" + getAppVersionName() + "\n"
                + "System Version:" + getSystemVersion() + "\n"
                + "Phone:" + getDeviceModel() + "\n\n"
                + "Your Question:\n");
        startActivity(emailIntent);
    }

    /**
     * Shows versionName from the package info; if the lookup throws, the label falls back to the
     * text 1.0.
     */
    private void showAppVersion() {
        TextView app_version = (TextView) findViewById(R.id.tv_app_version);
        try {
            app_version.setText(getPackageManager().getPackageInfo(getPackageName(),
                    PackageManager.GET_CONFIGURATIONS).versionName);
        } catch (Exception e) {
            e.printStackTrace();
            app_version.setText("1.0");
        }
    }

    /**
     * Unlike showAppVersion, this returns null on NameNotFoundException, and string concatenation
     * in the mail body then prints it as the word null.
     */
    private String getAppVersionName() {
        PackageManager pm = getPackageManager();
        String versionName = null;
        try {
            versionName = pm.getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }


    /**
     * When storage is not mounted the label reads no sdCard instead of a path.
     */
    private void showImageLocation() {
        TextView textView = (TextView) findViewById(R.id.tv_image_loc);
        String location = getImageFolderPath();
        if (location != null) {
            textView.setText(location);
        } else {
            textView.setText("no sdCard");
        }
    }

    /**
     * Returns null unless the state is MEDIA_MOUNTED. Otherwise returns the savers' <Pictures>/<app_name> and
     * creates the folder if it is missing. The mkdirs result is not checked, so the path is
     * returned either way.
     */
    private String getImageFolderPath() {
        String path = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            path = SaveDirectory.PICTURESAPPDIR.getFolder(
                    getString(R.string.app_name)).toString();
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        return path;
    }

    /**
     * Returns Build.VERSION.RELEASE, or an empty string if reading it throws anything.
     */
    public String getSystemVersion() {
        String result = "";
        try {
            result = android.os.Build.VERSION.RELEASE;
        } catch (java.lang.Exception ex) {
        } catch (java.lang.Throwable e) {
        }
        return result;
    }

    /**
     * Returns Build.MODEL, or null if reading it throws, which the mail body would print as null.
     */
    public String getDeviceModel() {
        String mUserDefineModel = null;
        try {
            mUserDefineModel = android.os.Build.MODEL;
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return mUserDefineModel;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
