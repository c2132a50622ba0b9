package cn.hzw.doodle.core;

import android.graphics.Bitmap;

import java.util.List;

/**
 * Stand-in for the Doodle library (cn.hzw.doodle; no registry serves it):  a picture with items drawn over it.
 */
public interface IDoodle {
    Bitmap getBitmap();

    IDoodlePen getPen();

    void setPen(IDoodlePen pen);

    IDoodleShape getShape();

    void setShape(IDoodleShape shape);

    float getSize();

    void setSize(float size);

    IDoodleColor getColor();

    void setColor(IDoodleColor color);

    void setIsDrawableOutside(boolean isDrawableOutside);

    void setDoodleMinScale(float minScale);

    void setDoodleMaxScale(float maxScale);

    int getDoodleRotation();

    void setDoodleRotation(int rotation);

    void setShowOriginal(boolean showOriginal);

    void addItem(IDoodleItem item);

    void removeItem(IDoodleItem item);

    List<IDoodleItem> getAllItem();

    boolean undo();

    void clear();

    void save();

    void refresh();
}
