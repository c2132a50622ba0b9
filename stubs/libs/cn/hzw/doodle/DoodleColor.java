package cn.hzw.doodle;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.Shader;

import cn.hzw.doodle.core.IDoodleColor;
import cn.hzw.doodle.core.IDoodleItem;

/**
 * Stand-in for the Doodle library (cn.hzw.doodle; no registry serves it):  a plain colour, or a picture painted through (the eraser paints the original back).
 */
public class DoodleColor implements IDoodleColor {
    private int color;
    private Bitmap bitmap;

    public DoodleColor(int color) {
        this.color = color;
    }

    public DoodleColor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        this.bitmap = null;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public void config(IDoodleItem item, Paint paint) {
        if (bitmap != null) {
            paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        } else {
            paint.setShader(null);
            paint.setColor(color);
        }
    }

    @Override
    public IDoodleColor copy() {
        return bitmap != null ? new DoodleColor(bitmap) : new DoodleColor(color);
    }
}
