package com.calvevan.recordlesson.util;

import android.os.Environment;

import java.io.File;

/**
 * The folders the recorder and the whiteboard keep their files in, each ending with a separator:
 * "data" (notes and their photos), "photo" (snapshots), "video" (recordings).
 */
public class ResUtils {

    public static String getSavePath(String kind) {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Education/recordlesson/" + kind + "/";
        new File(path).mkdirs();
        return path;
    }
}
