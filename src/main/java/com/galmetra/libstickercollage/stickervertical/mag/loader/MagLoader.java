/*
 * Keeps one shared list of templates. Construction publishes the built-in templates at once. A
 * worker thread then builds a fresh built-in list, appends the server's templates and posts the
 * result to the main thread, where it replaces the list and goes to the listener. A listener set
 * before that post gets the built-ins first and the full list later; one set after gets the full
 * list directly. Any failure while fetching leaves only the built-ins.
 */
package com.galmetra.libstickercollage.stickervertical.mag.loader;

import android.os.Handler;
import android.os.Looper;

import com.baiwang.squaremaker.mag.resource.model.MagResource;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The list of magazine templates: the built-in ones (in assets under mag/), followed by the
 * ones the material server lists at serverUrl + "mag/list.json"
 * ({"list":[{"name","icon","image","zip","coin"}], paths relative to the server or absolute).
 * The list is fetched once, on a worker thread, when the loader is first asked for; when the
 * server cannot be reached only the built-in templates are listed.
 */
public class MagLoader {

    /** The material server's address, the one setting for all online lists and files. */
    public static String serverUrl = "http://s1.pipframes.example/public/PhotoGalmeTra/";

    public interface Listener {
        void onLoaded(List<MagResource> resources);
    }

    /**
     * Created on the first getInstance call, so the fetch starts then and runs only once per
     * process.
     */
    private static MagLoader instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Replaced, never changed in place, and replaced only on the main thread.
     */
    private List<MagResource> resources;
    private Listener listener;

    public static synchronized MagLoader getInstance() {
        if (instance == null) {
            instance = new MagLoader();
        }
        return instance;
    }

    private MagLoader() {
        resources = builtIn();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A new list, so the list already handed out is never changed from this thread.
                final List<MagResource> all = builtIn();
                try {
                    all.addAll(fetchOnline());
                } catch (Exception e) {
                    // Unreachable or malformed: built-in templates only.
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        resources = all;
                        if (listener != null) {
                            listener.onLoaded(resources);
                        }
                    }
                });
            }
        }).start();
    }

    private static List<MagResource> builtIn() {
        List<MagResource> list = new ArrayList<MagResource>();
        list.add(new MagResource("mag_01", "mag/mag_01/"));
        list.add(new MagResource("mag_02", "mag/mag_02/"));
        return list;
    }

    private static List<MagResource> fetchOnline() throws Exception {
        URL base = new URL(serverUrl);
        // list.json is resolved against the base, so serverUrl needs a trailing slash to keep its
        // last folder.
        HttpURLConnection connection = (HttpURLConnection) new URL(base, "mag/list.json").openConnection();
        try {
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            // Any missing required field below throws, and the caller then drops every online
            // template, not just the bad one.
            JSONArray array = new JSONObject(out.toString("UTF-8")).getJSONArray("list");
            List<MagResource> list = new ArrayList<MagResource>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                // Relative paths resolve against the server address, and absolute addresses stay
                // as they are. A template without "coin" gets 0.
                list.add(new MagResource(item.getString("name"),
                        new URL(base, item.getString("icon")).toString(),
                        new URL(base, item.getString("image")).toString(),
                        new URL(base, item.getString("zip")).toString(),
                        item.optInt("coin", 0)));
            }
            return list;
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Sets the one listener; it gets the current list at once and the full list again when the
     * server's templates arrive.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
        if (listener != null) {
            // Called at once, on the caller's thread, with whatever list is current.
            listener.onLoaded(resources);
        }
    }
}
