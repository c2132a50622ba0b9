package cn.hzw.doodle;

import cn.hzw.doodle.core.IDoodlePen;

/**
 * Stand-in for the Doodle library (cn.hzw.doodle; no registry serves it):  the pens: a brush, the eraser and copy (both paint the picture back), text and bitmap items.
 */
public enum DoodlePen implements IDoodlePen {
    BRUSH, COPY, ERASER, TEXT, BITMAP
}
