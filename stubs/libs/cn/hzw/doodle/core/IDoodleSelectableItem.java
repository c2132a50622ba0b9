package cn.hzw.doodle.core;

/**
 * Stand-in for the Doodle library (cn.hzw.doodle; no registry serves it):  an item that can be chosen and moved (text).
 */
public interface IDoodleSelectableItem extends IDoodleItem {
    boolean contains(float x, float y);

    boolean isSelected();

    void setSelected(boolean selected);

    void setLocation(float x, float y);

    float getLocationX();

    float getLocationY();
}
