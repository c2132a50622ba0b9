package cn.hzw.doodle.core;

import android.graphics.Canvas;

/**
 * Stand-in for the Doodle library (cn.hzw.doodle; no registry serves it):  something drawn on the picture, in the picture's coordinates.
 */
public interface IDoodleItem {
    void draw(Canvas canvas);

    IDoodlePen getPen();

    IDoodleShape getShape();

    IDoodleColor getColor();

    void setColor(IDoodleColor color);

    float getSize();

    void setSize(float size);
}
