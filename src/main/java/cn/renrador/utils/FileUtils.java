/*
 * File helpers: timestamp names, the external storage root, a directory check, and saving a bitmap
 * to a path.
 */
package cn.renrador.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtils {

    public static String getDateFormatName() {
        // 17 digits down to the millisecond, so two calls within the same millisecond give the
        // same name.
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault()).format(new Date());
    }

    public static String getExternalSdCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static boolean isDirectory(String path) {
        // A null path returns false instead of throwing.
        return path != null && new File(path).isDirectory();
    }

    /** Writes the bitmap as a JPEG (PNG when the name ends in .png), making its folder. */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        File file = new File(path);
        // The path needs a folder part. For a bare name getParentFile returns null.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The check is case-sensitive, so ".PNG" is saved as JPEG.
            Bitmap.CompressFormat format = path.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
            // Quality 90 only affects JPEG. A compress or write failure returns false.
            return bitmap.compress(format, 90, out);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
