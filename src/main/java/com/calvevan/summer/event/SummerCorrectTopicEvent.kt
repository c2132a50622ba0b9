/*
 * Event carrying one graded question result: page, position, a correct flag and the user's answer,
 * copied into mutable fields on construction.
 */
package com.calvevan.summer.event

import com.project.common.base.BaseEvent

/**
 * 题目批改结果
 */
class SummerCorrectTopicEvent(from: Class<*>, page: Int, position: Int, correct: Int, userAnswer: String?) :
    BaseEvent<Any>(from) {

    var page = 0

    var position = 0

    var correct = 0

    /**
     * Nullable, and stored exactly as passed to the constructor.
     */
    var userAnswer: String? = null

    init {
        this.page = page
        this.position = position
        this.correct = correct
        this.userAnswer = userAnswer
    }

}
