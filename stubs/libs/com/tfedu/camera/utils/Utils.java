// Stand-in for the tfedu camera library's Utils (own library, not served): turns a shot upright.
package com.tfedu.camera.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public final class Utils {
    private Utils() {
    }

    /** The bitmap turned clockwise by degrees; a null bitmap or 0 degrees gives it back as it is. */
    public static Bitmap rotate(Bitmap bitmap, int degrees) {
        if (bitmap == null || degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
