/* Stand-in for the Glide image loader (com.bumptech.glide.Glide with its RequestManager and
 * RequestBuilder, here under the decompiled names the app's code uses; the Glide library is not
 * on the class path). It really loads: resource ids, files and file paths, assets
 * (file:///android_asset/...), content/file URIs and http(s) URLs are decoded on a background
 * thread and handed to the ImageView or target on the main thread. No caching, no animation. */
package com.bumptech.glide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.f.a.f_2;
import com.bumptech.glide.f.e_2;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

/** Glide: with(activity) is {@link #a}, with(context) is {@link #b}. */
public class c_2 {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** The model each ImageView waits for, so a late result does not replace a newer one. */
    private static final Map<ImageView, Object> PENDING = new WeakHashMap<>();

    public static RequestManager a(Activity activity) {
        return new RequestManager(activity);
    }

    public static RequestManager b(Context context) {
        return new RequestManager(context);
    }

    /** Starts loads: f() is asDrawable(), a(model) is load(model). */
    public static class RequestManager {

        private final Context context;

        RequestManager(Context context) {
            this.context = context.getApplicationContext();
        }

        public RequestBuilder f() {
            return new RequestBuilder(context, null);
        }

        public RequestBuilder a(Object model) {
            return new RequestBuilder(context, model);
        }
    }

    /** One load: a(String) is load, a(e_2) is apply, a(ImageView) and a(f_2) are into. */
    public static class RequestBuilder {

        private final Context context;
        private Object model;
        private e_2 options = new e_2();

        RequestBuilder(Context context, Object model) {
            this.context = context;
            this.model = model;
        }

        public RequestBuilder a(String model) {
            this.model = model;
            return this;
        }

        public RequestBuilder a(e_2 options) {
            this.options = options;
            return this;
        }

        public void a(final ImageView view) {
            if (options.placeholder != 0) {
                view.setImageResource(options.placeholder);
            } else {
                view.setImageDrawable(null);
            }
            if (options.centerCrop) {
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            final Object wanted = model;
            PENDING.put(view, wanted);
            load(new Result() {
                @Override
                public void done(Drawable drawable) {
                    if (PENDING.get(view) == wanted) {
                        PENDING.remove(view);
                        view.setImageDrawable(drawable);
                    }
                }
            });
        }

        public void a(final f_2<Drawable> target) {
            load(new Result() {
                @Override
                public void done(Drawable drawable) {
                    target.a(drawable, null);
                }
            });
        }

        private void load(final Result result) {
            final Object source = model;
            if (source == null) {
                return;
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bitmap = decode(source);
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            if (bitmap != null) {
                                result.done(new BitmapDrawable(context.getResources(), bitmap));
                            } else if (source instanceof Integer) {
                                result.done(context.getResources().getDrawable((Integer) source));
                            }
                        }
                    });
                }
            }).start();
        }

        private Bitmap decode(Object source) {
            try {
                if (source instanceof Integer) {
                    return BitmapFactory.decodeResource(context.getResources(), (Integer) source);
                }
                try (InputStream in = open(source)) {
                    return BitmapFactory.decodeStream(in);
                }
            } catch (Exception e) {
                return null;
            }
        }

        private InputStream open(Object source) throws Exception {
            if (source instanceof File) {
                return new FileInputStream((File) source);
            }
            String text = source.toString();
            if (text.startsWith("file:///android_asset/")) {
                return context.getAssets().open(text.substring("file:///android_asset/".length()));
            }
            if (text.startsWith("http://") || text.startsWith("https://")) {
                return new URL(text).openStream();
            }
            if (text.contains("://")) {
                return context.getContentResolver().openInputStream(Uri.parse(text));
            }
            return new FileInputStream(text);
        }
    }

    private interface Result {
        void done(Drawable drawable);
    }
}
