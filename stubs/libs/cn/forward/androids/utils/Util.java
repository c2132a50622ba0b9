package cn.forward.androids.utils;

import java.io.Closeable;

/**
 * Stand-in for the Androids library's Util (no registry serves the library).
 */
public class Util {

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}
