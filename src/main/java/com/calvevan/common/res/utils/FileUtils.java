/*
 * Static helpers over java.io.File. They create files and folders, check existence, delete
 * recursively, look up size and name, read whole files, and store one Java-serialized object per
 * key file in the app's internal files directory. Most failures are printed and swallowed, and the
 * method returns a fallback (null, an empty array or the File as built) instead of throwing.
 */
package com.calvevan.common.res.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class FileUtils {
    /**
     * 创建文件（及其目录），已存在时直接返回
     */
    public static File createFile(String path) {
        File file = new File(path);
        try {
            // getParentFile is null for a bare name with no folder part, such as a.txt.
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            // createNewFile returns false without error when the file already exists, so repeat
            // calls are harmless.
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * 创建目录（含上级目录）
     */
    public static void createDirectory(String path) {
        new File(path).mkdirs();
    }

    /**
     * 删除文件或目录（含目录中的文件）
     */
    public static boolean isExist(String path) {
        // A null path counts as not existing.
        return path != null && new File(path).exists();
    }

    public static void deleteFile(String path) {
        if (path == null) {
            return;
        }
        deleteFile(new File(path));
    }

    private static void deleteFile(File file) {
        // listFiles returns null for a plain file, so only folders recurse; children are deleted
        // first because File.delete fails on a folder that is not empty.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        // A failed delete is ignored, and nothing reports it.
        file.delete();
    }

    /**
     * 文件大小（字节），文件不存在时为 0
     */
    public static long getFileSize(String path) {
        // A null path also gives 0.
        return path == null ? 0 : new File(path).length();
    }

    public static String getFileName(String path) {
        // Unlike its neighbours, this method has no null check, so a null path throws.
        return new File(path).getName();
    }

    /**
     * 读取 writeObject 保存在应用 files 目录下 key 文件中的对象，没有时返回 null
     */
    public static Object readObject(Context context, String key) {
        // key is a file name directly under getFilesDir, the same place writeObject writes, so
        // both calls must use the same key.
        File file = new File(context.getFilesDir(), key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            // The caller casts the result; a stream written by a changed class fails here with an
            // IOException, and the method returns null.
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void writeObject(Context context, Object object, String key) {
        // Overwrites any earlier object under the same key. The object and everything it
        // references must be Serializable; otherwise the NotSerializableException, an IOException,
        // is swallowed.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(context.getFilesDir(), key)))) {
            out.writeObject(object);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取文件的全部字节，读不到时为空数组
     */
    public static byte[] getBytes(String path) {
        try {
            // A null path throws NullPointerException from File instead of returning the empty
            // array.
            return java.nio.file.Files.readAllBytes(new File(path).toPath());
        } catch (IOException e) {
            e.printStackTrace();
            return new byte[0];
        }
    }
}
