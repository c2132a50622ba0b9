/*
 * Carries one isFinish flag, tagged with the class that sent it.
 */
package com.calvevan.sheet.event

import com.project.common.base.BaseEvent

/**
 * 已经完成薄页作答
 */
class FinishEvent(from: Class<*>, isFinish: Boolean) : BaseEvent<Any>(from) {
    var isFinish = isFinish
}
