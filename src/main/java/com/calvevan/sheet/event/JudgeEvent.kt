/*
 * Carries the Option picked for a question, keyed by order and baseType, with its sender.
 */
package com.calvevan.sheet.event

import com.project.common.base.BaseEvent
import com.calvevan.sheet.entity.Option

/**
 * 判断的事件
 */
class JudgeEvent(from: Class<*>, order: Int?, baseType: String?, option: Option) : BaseEvent<Any>(from){
    var order = order
    var baseType = baseType
    var option = option
}
