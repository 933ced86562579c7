package com.daldania.beautyselfie.tool.widget.share;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.List;

/**
 * The share targets: one entry for each app that takes an image through ACTION_SEND, and "More"
 * for the system chooser. A tap sends the saved image file to that target.
 */
public class ShareToView extends LinearLayout {

    private Activity activity;
    private String imagePath;

    public ShareToView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int pad = dp(12);
        setPadding(pad, pad, pad, pad);
        TextView title = new TextView(context);
        title.setText("Share to");
        title.setTextColor(Color.DKGRAY);
        addView(title);
        LinearLayout row = new LinearLayout(context);
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        scroll.addView(row);
        addView(scroll);
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> apps = pm.queryIntentActivities(new Intent(Intent.ACTION_SEND).setType("image/*"), 0);
        for (final ResolveInfo info : apps) {
            if (info.activityInfo == null || context.getPackageName().equals(info.activityInfo.packageName)) {
                continue;
            }
            row.addView(target(info.loadIcon(pm), info.loadLabel(pm), new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent send = sendIntent();
                            send.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                            start(send);
                        }
                    }));
        }
        row.addView(target(null, "More", new OnClickListener() {
            @Override
            public void onClick(View v) {
                start(Intent.createChooser(sendIntent(), "Share"));
            }
        }));
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /** Sets the path of the image file to share. */
    public void setShareBitmap(String path) {
        this.imagePath = path;
    }

    private Intent sendIntent() {
        Intent send = new Intent(Intent.ACTION_SEND);
        boolean png = imagePath != null && imagePath.toLowerCase().endsWith(".png");
        send.setType(png ? "image/png" : "image/jpeg");
        if (imagePath != null) {
            send.putExtra(Intent.EXTRA_STREAM, shareUri(imagePath));
        }
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return send;
    }

    /** The gallery's content Uri of the file when the gallery knows it, else the file Uri. */
    private Uri shareUri(String path) {
        Cursor cursor = null;
        try {
            cursor = getContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=?",
                    new String[]{path}, null);
            if (cursor != null && cursor.moveToFirst()) {
                return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
            }
        } catch (Exception e) {
            // no gallery entry: fall back to the file
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return Uri.fromFile(new File(path));
    }

    private void start(Intent intent) {
        Context context = activity != null ? activity : getContext();
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private View target(android.graphics.drawable.Drawable icon, CharSequence label, OnClickListener listener) {
        LinearLayout item = new LinearLayout(getContext());
        item.setOrientation(VERTICAL);
        item.setGravity(Gravity.CENTER_HORIZONTAL);
        item.setPadding(dp(8), dp(8), dp(8), dp(8));
        ImageView image = new ImageView(getContext());
        if (icon != null) {
            image.setImageDrawable(icon);
        } else {
            image.setImageResource(android.R.drawable.ic_menu_share);
        }
        item.addView(image, new LayoutParams(dp(48), dp(48)));
        TextView text = new TextView(getContext());
        text.setText(label);
        text.setTextColor(Color.DKGRAY);
        item.addView(text);
        item.setOnClickListener(listener);
        return item;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
