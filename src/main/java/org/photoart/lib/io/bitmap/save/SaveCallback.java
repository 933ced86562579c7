package org.photoart.lib.io.bitmap.save;

import android.net.Uri;

/**
 * Told on the main thread how an {@link ImageSaver} save ended.
 */
public interface SaveCallback {

    /** The image was written to path; uri points at the same file. */
    void onSaveDone(String path, Uri uri);

    /** The image could not be written. */
    void onSavingException(Exception e);
}
