package cn.forward.androids.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * Stand-in for the Androids library's ImageUtils (no registry serves the library): decoding a
 * picture file at most the screen's size, and rotating a bitmap.
 */
public class ImageUtils {

    public static Bitmap createBitmapFromPath(String path, Context context) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(path, options);
        int maxWidth = context.getResources().getDisplayMetrics().widthPixels;
        int maxHeight = context.getResources().getDisplayMetrics().heightPixels;
        int sample = 1;
        while (options.outWidth / (sample * 2) >= maxWidth && options.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return decode(path, options);
    }

    private static Bitmap decode(String path, BitmapFactory.Options options) {
        try (FileInputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }

    /** The bitmap turned by degrees; with recycle set the source is recycled when a new one was made. */
    public static Bitmap rotate(Bitmap bitmap, int degrees, boolean recycle) {
        if (bitmap == null || degrees % 360 == 0) return bitmap;
        Matrix matrix = new Matrix();
        matrix.setRotate(degrees, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (recycle && rotated != bitmap) bitmap.recycle();
        return rotated;
    }
}
