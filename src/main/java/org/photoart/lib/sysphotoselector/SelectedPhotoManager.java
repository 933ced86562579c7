package org.photoart.lib.sysphotoselector;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos picked so far in the photo picker, in the order they were picked.
 */
public class SelectedPhotoManager {

    private static SelectedPhotoManager instance;

    private final List<Uri> selected = new ArrayList<Uri>();

    public static synchronized SelectedPhotoManager getInstance() {
        if (instance == null) {
            instance = new SelectedPhotoManager();
        }
        return instance;
    }

    public void add(Uri uri) {
        if (!selected.contains(uri)) {
            selected.add(uri);
        }
    }

    public void remove(Uri uri) {
        selected.remove(uri);
    }

    public boolean contains(Uri uri) {
        return selected.contains(uri);
    }

    public int size() {
        return selected.size();
    }

    /** A copy of the picked photos in picking order. */
    public List<Uri> getSelected() {
        return new ArrayList<Uri>(selected);
    }

    public void clear() {
        selected.clear();
    }
}
