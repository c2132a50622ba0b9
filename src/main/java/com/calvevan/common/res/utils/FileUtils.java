package com.calvevan.common.res.utils;

import java.io.File;
import java.io.IOException;

public class FileUtils {
    /**
     * 创建文件（及其目录），已存在时直接返回
     */
    public static File createFile(String path) {
        File file = new File(path);
        try {
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * 删除文件或目录（含目录中的文件）
     */
    public static void deleteFile(String path) {
        if (path == null) {
            return;
        }
        deleteFile(new File(path));
    }

    private static void deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    public static String getFileName(String path) {
        return new File(path).getName();
    }
}
