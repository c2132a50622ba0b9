package com.calvevan.summer.entity

import java.io.Serializable

/**
 * description:一键纠错，答案坐标
 */

data class AnswerBean(
    var content: String?,
    var correct: Int? = 0,
    var hwregion: String?,
    var hwcontent: String?,
    var judge: String?

) : Serializable
