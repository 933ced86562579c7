/* Stand-in for the ad SDK's internal reward-server request (the SDK is an outside service, not served here). */
package com.sdk.facebook.ads.internal.util.network;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * GETs a URL in the background, with the extra data as query parameters, and tells the listener the
 * answer on the main thread.
 */
public class RewardServerRequest extends AsyncTask<String, Void, RewardServerResponse> {

    /**
     * Hears the answer: onFailure() when the request could not be made, onResponse(response)
     * otherwise.
     */
    public interface Listener {
        void onFailure();

        void onResponse(RewardServerResponse response);
    }

    private final Map<String, String> extraData;
    private Listener listener;

    public RewardServerRequest(Context context, Map<String, String> extraData) {
        this.extraData = extraData;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected RewardServerResponse doInBackground(String... urls) {
        try {
            Uri.Builder uri = Uri.parse(urls[0]).buildUpon();
            for (Map.Entry<String, String> e : extraData.entrySet()) {
                uri.appendQueryParameter(e.getKey(), e.getValue());
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(uri.build().toString()).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try {
                int code = connection.getResponseCode();
                InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                if (in != null) {
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        body.write(buffer, 0, n);
                    }
                    in.close();
                }
                return new RewardServerResponse(code, body.toString("UTF-8"));
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(RewardServerResponse response) {
        if (listener == null) {
            return;
        }
        if (response == null) {
            listener.onFailure();
        } else {
            listener.onResponse(response);
        }
    }
}
