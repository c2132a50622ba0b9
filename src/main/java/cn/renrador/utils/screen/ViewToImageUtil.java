/*
 * Draws a ViewGroup into a bitmap of the given size, saves it as a timestamped JPEG in the storage
 * root and reports the path. The callback runs on the calling thread, only after a successful
 * save.
 */
package cn.renrador.utils.screen;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.ViewGroup;

import cn.renrador.utils.FileUtils;

/**
 * Draws a view into a picture file on external storage.
 */
public class ViewToImageUtil {

    public interface OnImageSavedCallback {
        void onFinishCallback(String path);
    }

    public void generateImage(ViewGroup view, int width, int height, OnImageSavedCallback callback) {
        // A non-positive size returns without saving and without calling back.
        if (width <= 0 || height <= 0) return;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The view draws at its current layout. Anything beyond width x height is cropped.
        view.draw(new Canvas(bitmap));
        String path = FileUtils.getExternalSdCardPath() + "/" + FileUtils.getDateFormatName() + ".jpg";
        if (FileUtils.saveBitmap(bitmap, path) && callback != null) callback.onFinishCallback(path);
        // Recycled after saving, so the bitmap is never handed out.
        bitmap.recycle();
    }
}
