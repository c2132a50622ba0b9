package cn.hzw.doodle.core;

import android.graphics.Paint;

/**
 * Stand-in for the Doodle library (cn.hzw.doodle; no registry serves it):  an item's colour, set on its paint.
 */
public interface IDoodleColor {
    void config(IDoodleItem item, Paint paint);

    IDoodleColor copy();
}
