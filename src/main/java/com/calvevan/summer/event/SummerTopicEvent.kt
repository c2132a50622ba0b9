/*
 * Event reporting whether the question at a page and position was answered correctly, without
 * carrying the user's answer.
 */
package com.calvevan.summer.event

import com.project.common.base.BaseEvent

/**
 * 做题正确错误
 */
class SummerTopicEvent(from: Class<*>, page: Int, position: Int, correct: Int) :
    BaseEvent<Any>(from) {

    var page = 0

    var position = 0

    var correct = 0

    init {
        this.page = page
        this.position = position
        this.correct = correct
    }

}
