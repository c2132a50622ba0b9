package com.calvevan.common.res.utils;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskCache;

import java.io.File;
import java.util.Locale;

/**
 * Glide 图片磁盘缓存的大小与清除，两者都要在子线程调用
 */
public class GlideCacheUtil {

    private static File cacheDir(Context context) {
        return new File(context.getCacheDir(), DiskCache.Factory.DEFAULT_DISK_CACHE_DIR);
    }

    /**
     * 缓存大小，如 "0KB"、"1.50MB"
     */
    public static String getCacheSize(Context context) {
        double size = folderSize(cacheDir(context));
        if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.0fKB", size / 1024);
        }
        return String.format(Locale.US, "%.2fMB", size / 1024 / 1024);
    }

    private static long folderSize(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.isFile() ? file.length() : 0;
        }
        long size = 0;
        for (File child : children) {
            size += folderSize(child);
        }
        return size;
    }

    public static void clearImageDiskCache(Context context) {
        Glide.get(context).clearDiskCache();
    }
}
