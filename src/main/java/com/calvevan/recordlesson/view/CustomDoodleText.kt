package com.calvevan.recordlesson.view

import cn.hzw.doodle.DoodleText
import cn.hzw.doodle.core.IDoodle
import cn.hzw.doodle.core.IDoodleColor

/**
 * A text comment on the picture.
 */
class CustomDoodleText(doodle: IDoodle?, text: String, size: Float, color: IDoodleColor?, x: Float, y: Float) :
        DoodleText(doodle, text, size, color, x, y)
