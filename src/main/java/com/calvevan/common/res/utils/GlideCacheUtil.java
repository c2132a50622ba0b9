/*
 * Measures and clears Glide's disk cache. getCacheSize sums the file lengths under Glide's default
 * cache folder inside the app cache directory and formats the total, while clearImageDiskCache
 * hands the work to Glide.
 */
package com.calvevan.common.res.utils;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskCache;

import java.io.File;

/**
 * Size and clearing of Glide's disk cache, for the settings screens. Both run off the main thread.
 */
public class GlideCacheUtil {

    public static String getCacheSize(Context context) {
        long size = folderSize(new File(context.getCacheDir(), DiskCache.Factory.DEFAULT_DISK_CACHE_DIR));
        // Below 1 MiB the size shows as whole kilobytes, truncated, so 1536 bytes shows 1KB; from
        // 1048576 bytes up it shows megabytes with two decimals, so 1572864 gives 1.50MB.
        if (size < 1024 * 1024) {
            return (size / 1024) + "KB";
        }
        // Locale.US keeps the decimal separator a dot on every device.
        return String.format(java.util.Locale.US, "%.2fMB", size / 1024f / 1024f);
    }

    public static void clearImageDiskCache(Context context) {
        Glide.get(context).clearDiskCache();
    }

    private static long folderSize(File file) {
        // A missing folder is neither a file nor listable, so it sums to 0.
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += folderSize(child);
            }
        }
        return size;
    }
}
