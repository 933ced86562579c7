/*
 * Keeps one shared set of picture-in-picture frame items: four built-in asset frames made at
 * construction, plus remote frames built from a server response. load reads a cached response from
 * preferences, or else fetches one, stores it and parses it. parseResponse rebuilds remoteItems
 * and passes them to the listener, which must already be set to receive them. getItems returns
 * only the built-in list, so remote items reach callers only through the listener.
 */
package com.daldania.beautyselfie.tool.activity.pip;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.galmetra.libstickercollage.stickervertical.mag.loader.MagLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.photoart.lib.http.AsyncHttpLoader;
import org.photoart.lib.util.PrefsUtils;
import org.photoart.lib.resource.ImageResource;

public class PipFrameManager {

    private List<PipItem> items;
    private List<PipItem> remoteItems;
    private PipListener listener;

    private PipFrameManager() {
        this.items = new ArrayList<>();
        this.remoteItems = new ArrayList<>();
        addDefaultItems();
    }

    private void addDefaultItems() {
        items.add(createItem("shapeOri",
                "pip/pipicon_ori.png",
                "pip/pip_overlayori.png",
                "pip/pip_maskori.png",
                "",
                0, 0, 612, 612));
        items.add(createItem("On the road",
                "pip/icon1.png",
                "pip/frame1.png",
                "pip/mask1.png",
                "pip/img_home_1.png",
                77, 80, 535, 532 ));
        items.add(createItem("Recording life",
                "pip/icon2.png",
                "pip/frame2.png",
                "pip/mask2.png",
                "pip/img_home_2.png",
                119, 34, 495, 575));
        items.add(createItem("Old memory",
                "pip/icon3.png",
                "pip/frame3.png",
                "pip/mask3.png",
                "pip/img_home_3.png",
                63, 41, 500, 535));
    }

    private static PipFrameManager instance;

    /**
     * The second null check inside the lock stops a thread that waited for the lock from building
     * another instance after the first thread already did.
     */
    public static PipFrameManager getInstance() {
        if (instance == null) {
            synchronized (PipFrameManager.class) {
                if (instance == null) {
                    instance = new PipFrameManager();
                }
            }
        }
        return instance;
    }

    public void load(final Context context) {
        // The cached response is keyed by the request URL. An empty value, either never written or
        // wiped after a failed parse, triggers a fresh request.
        String cache = PrefsUtils.getValue(context,
                "AsyncImageLoader",
                MagLoader.serverUrl + "getPip");
        if (TextUtils.isEmpty(cache)) {
            AsyncHttpLoader.load(MagLoader.serverUrl + "getPip",
                    new AsyncHttpLoader.Callback() {
                        @Override
                        public void onError(Exception exception) {
                            Toast.makeText(context, "source load failed", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onSuccess(String result) {
                            // The raw response is stored before parsing; if parsing then throws,
                            // the catch below wipes it again.
                            PrefsUtils.setValue(context,
                                    "AsyncImageLoader",
                                    MagLoader.serverUrl + "getPip",
                                    result);
                            parseResponse(result, context);
                        }
                    });
        } else {
            parseResponse(cache, context);
        }
    }

    private void parseResponse(String result, Context context) {
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject json = new JSONObject(result);
                int status = json.getInt("status");
                // Any status other than 1 leaves remoteItems unchanged and does not call the
                // listener.
                if (status == 1) {
                    JSONArray array = json.getJSONArray("pip");
                    // Only the first entry of the pip array is read. Its icon, frame and mask
                    // strings are prefixes, and the item number and ext are appended to each.
                    JSONObject object = array.getJSONObject(0);
                    String icon = object.getString("icon");
                    String frame = object.getString("frame");
                    String mask = object.getString("mask");
                    int total = object.getInt("total");
                    String ext = object.getString("ext");
                    JSONArray coArray = json.getJSONArray("coordinate");
                    // The coordinate loop reads entries up to index total - 1, so a shorter array
                    // is rejected here, before remoteItems is cleared, and the earlier remote
                    // items stay.
                    if (total > coArray.length()) {
                        throw new JSONException("coordinate count " + coArray.length()
                                + " is less than total " + total);
                    }
                    // Remote items are numbered after the three built-in frames; a new parse
                    // replaces those of an earlier one.
                    remoteItems.clear();
                    // Worked example: total 6 with ext png gives three items numbered 4, 5 and 6,
                    // whose frame is the frame prefix plus "4.png" and so on. A total of 3 or less
                    // gives no remote items.
                    for (int i = 4; i <= total; i++) {
                        PipItem item = new PipItem();
                        item.setFrame(frame + i + "." + ext);
                        item.setIcon(icon + i + "." + ext);
                        item.setMask(mask + i + "." + ext);
                        item.setIconType(ImageResource.IconType.ONLINE);
                        remoteItems.add(item);
                    }

                    // Coordinate entry i belongs to remote item i - 3
                    for (int i = 3; i < total; i++) {
                        // With total 6, entries 3, 4 and 5 fill items 0, 1 and 2; entries 0 to 2
                        // are never read.
                        JSONObject jsonObject = coArray.getJSONObject(i);
                        int x1 = jsonObject.getInt("x1");
                        int y1 = jsonObject.getInt("y1");
                        int x2 = jsonObject.getInt("x2");
                        int y2 = jsonObject.getInt("y2");
                        if (i - 3 < remoteItems.size()) {
                            PipItem item = remoteItems.get(i - 3);
                            if (item != null) {
                                item.setX1(x1);
                                item.setY1(y1);
                                item.setX2(x2);
                                item.setY2(y2);
                            }
                        }
                    }
                    if (listener != null) {
                        // The listener receives the remoteItems field itself, which the next
                        // successful parse clears and refills.
                        listener.onItemsLoaded(remoteItems);
                    }
                }
            } catch (Exception e) {
                // Any failure, such as a missing key, a bad status type or the coordinate check,
                // clears the cached response so the next load fetches it from the server again.
                e.printStackTrace();
                PrefsUtils.setValue(context,
                        "AsyncImageLoader",
                        MagLoader.serverUrl + "getPip",
                        "");
            }
        }
    }

    /**
     * Built-in items get asset paths and the ASSERT icon type, so the adapter loads them from
     * assets instead of by URL.
     */
    private PipItem createItem(String name,
                               String icon,
                               String frame,
                               String mask,
                               String homeImage,
                               float x1, float y1,
                               float x2, float y2) {
        PipItem item = new PipItem();
        item.setName(name);
        item.setIcon(icon);
        item.setFrame(frame);
        item.setMask(mask);
        item.setHomeImage(homeImage);
        item.setX1(x1);
        item.setX2(x2);
        item.setY1(y1);
        item.setY2(y2);
        item.setIconType(ImageResource.IconType.ASSERT);
        return item;
    }

    interface PipListener {
        void onItemsLoaded(List<PipItem> remoteItems);
    }

    public List<PipItem> getItems() {
        return items;
    }

    /**
     * After this the old instance holds null lists, so callers must get a new one from
     * getInstance. The new instance rebuilds the built-in items and starts with no listener.
     */
    public void release() {
        instance = null;
        items.clear();
        items = null;
        remoteItems.clear();
        remoteItems = null;
    }

    public void setListener(PipListener listener) {
        this.listener = listener;
    }
}
