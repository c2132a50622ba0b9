// Stand-in for PictureSelector 2.x (not served by any registry): clears the files the picker left in the cache.
package com.luck.picture.lib.tools;

import android.content.Context;

import java.io.File;

/** Cache housekeeping for the picker. */
public final class PictureFileUtils {
    private PictureFileUtils() {
    }

    /**
     * Deletes the files the picker wrote (camera shots and copies of picked content) under
     * "picture_selector" in the app's external cache dir (or internal cache dir when there is none).
     */
    public static void deleteCacheDirFile(Context context) {
        if (context == null) {
            return;
        }
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        if (base == null) {
            return;
        }
        File[] files = new File(base, "picture_selector").listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isFile()) {
                //noinspection ResultOfMethodCallIgnored
                f.delete();
            }
        }
    }
}
