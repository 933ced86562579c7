/*
 * setImageBitmapFromUrl shows a cached bitmap at once or starts a download thread. The downloaded
 * result is posted back to the view's thread, cached when not null and shown only if pendingUrl
 * still names that URL. Any direct setImageBitmap clears pendingUrl, so a picture set later is
 * never replaced by an older download. The cache is static and shared by every instance.
 */
package org.photoart.lib.onlineImage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.LruCache;
import android.widget.ImageView;

import com.galmetra.libstickercollage.stickervertical.mag.loader.MagLoader;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * An ImageView that can show a picture from a URL: the picture is downloaded on a background
 * thread, kept in a small memory cache and shown unless the view was given another picture
 * meanwhile.
 */
public class BMImageViewOnline extends ImageView {

    /**
     * Without a sizeOf override each entry counts as 1, so the limit is 32 pictures whatever their
     * size.
     */
    private static final LruCache<String, Bitmap> CACHE = new LruCache<>(32);

    private String pendingUrl;

    public BMImageViewOnline(Context context) {
        super(context);
    }

    public BMImageViewOnline(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageBitmapFromUrl(final String url) {
        Bitmap cached = CACHE.get(url);
        if (cached != null) {
            // Calling the overridden setImageBitmap here also cancels the display of any older
            // pending download.
            setImageBitmap(cached);
            return;
        }
        // Recorded before the download starts so its result can be matched. super is called
        // directly because this class's setImageBitmap would reset pendingUrl.
        pendingUrl = url;
        super.setImageBitmap(null);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = downloadBitmap(url);
                // View.post runs the result on the view's UI thread.
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null) {
                            // Failed downloads are not cached, so the next request for the URL
                            // tries again.
                            CACHE.put(url, bitmap);
                        }
                        // If another URL or a direct setImageBitmap came in meanwhile, the stale
                        // result is cached but not shown. A null result for the still-pending URL
                        // leaves the view empty.
                        if (url.equals(pendingUrl)) {
                            pendingUrl = null;
                            BMImageViewOnline.super.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        pendingUrl = null;
        super.setImageBitmap(bm);
    }

    /**
     * Downloads and decodes a picture on the calling thread; null when that fails. A relative
     * address is taken as a path on the material server (MagLoader.serverUrl).
     */
    public static Bitmap downloadBitmap(String url) {
        HttpURLConnection connection = null;
        try {
            // With java.net.URL resolution, an absolute url ignores the base entirely. The base is
            // parsed on every call.
            connection = (HttpURLConnection) new URL(new URL(MagLoader.serverUrl), url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // getInputStream throws for HTTP error statuses, which ends in null. decodeStream
            // returns null for data that is not an image.
            InputStream in = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
