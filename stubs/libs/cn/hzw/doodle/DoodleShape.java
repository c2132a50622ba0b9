package cn.hzw.doodle;

import cn.hzw.doodle.core.IDoodleShape;

/**
 * Stand-in for the Doodle library (cn.hzw.doodle; no registry serves it):  the brush's shapes.
 */
public enum DoodleShape implements IDoodleShape {
    HAND_WRITE, ARROW, LINE, HOLLOW_CIRCLE, FILL_CIRCLE, HOLLOW_RECT, FILL_RECT
}
