/*
 * Bitmap helpers for photos: encode to PNG bytes, read the EXIF rotation, rotate, scale, and
 * decode from a Uri sampled down to save memory. rotateBitmapByDegree and zoomBitmap return a null
 * bitmap unchanged.
 */
package cn.renrador.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

import androidx.exifinterface.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class BitmapUtil {

    public static byte[] bitmap2Bytes(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so compress ignores quality here.
        bitmap.compress(Bitmap.CompressFormat.PNG, quality, out);
        return out.toByteArray();
    }

    /** The rotation a photo file asks for in its EXIF data, in degrees (0 when none or unreadable). */
    public static int readPictureDegree(String path) {
        try {
            // A missing tag defaults to normal and returns 0. Flipped and transposed orientations
            // also return 0.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90: return 90;
                case ExifInterface.ORIENTATION_ROTATE_180: return 180;
                case ExifInterface.ORIENTATION_ROTATE_270: return 270;
                default: return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    public static Bitmap rotateBitmapByDegree(Bitmap bitmap, int degree) {
        // Any multiple of 360, including 0, returns the same bitmap and makes no copy. Otherwise a
        // new bitmap is returned and the original is kept.
        if (bitmap == null || degree % 360 == 0) return bitmap;
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // At 90 or 270 degrees the result's width and height are swapped.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0) return bitmap;
        // A non-positive size returns the original bitmap unscaled.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** Decodes the picture at uri, sampled down to about width x height. Null when it can't be read. */
    public static Bitmap safeDecodeStream(Context context, Uri uri, int width, int height) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass only reads the size, without allocating pixels.
            options.inJustDecodeBounds = true;
            InputStream in = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            int sample = 1;
            // Doubles the sample while the picture would still be at least the requested size
            // after halving again. For 4000x3000 asked at 1000x750, sample goes 1, 2, 4 and then
            // stops, since 4000 / 8 = 500 is below 1000; the result is 1000x750. A width or height
            // of zero or less keeps full size.
            while (width > 0 && height > 0 && options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            in = context.getContentResolver().openInputStream(uri);
            try {
                return BitmapFactory.decodeStream(in, null, options);
            } finally {
                in.close();
            }
        } catch (Exception | OutOfMemoryError e) {
            return null;
        }
    }
}
