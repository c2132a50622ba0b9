/*
 * Copies the bytes behind a Uri into dir/name, creating the folder and overwriting any existing
 * file. Returns the file, or null on any failure. Keeps only the application context.
 */
package cn.renrador.utils;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Copies what a content or file Uri points at into a file.
 */
public class UriDecoder {
    private final Context context;

    private UriDecoder(Context context) {
        // Using the application context keeps an Activity passed in from being held.
        this.context = context.getApplicationContext();
    }

    public static UriDecoder instance(Context context) {
        return new UriDecoder(context);
    }

    public File decodeToFile(Uri uri, String dir, String name) {
        File file = new File(dir, name);
        file.getParentFile().mkdirs();
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             FileOutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
