// Stand-in for the tfedu camera library's FileUtils (own library, not served): removes a recording.
package com.tfedu.camera.utils;

import java.io.File;

public final class FileUtils {
    private FileUtils() {
    }

    /** Deletes the file, or the folder with all it holds. */
    public static void delteFiles(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delteFiles(child);
            }
        }
        file.delete();
    }
}
