/*
 * A single-constant enum whose getFolder only builds a path under the shared Pictures directory.
 * It does not create the folder; ImageSaver.write does that.
 */
package org.photoart.lib.io.bitmap.save;

import android.os.Environment;

import java.io.File;

/**
 * Where {@link ImageSaver} puts images.
 */
public enum SaveDirectory {
    /** The folder named after the app inside the shared Pictures folder. */
    PICTURESAPPDIR;

    /**
     * Returns the folder for the given app folder name, e.g. Pictures/Beauty Selfie.
     */
    public File getFolder(String appFolderName) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                appFolderName);
    }
}
