/*
 * Carries one Option for a question, keyed by order and baseType, with the sending class.
 */
package com.calvevan.sheet.event

import com.project.common.base.BaseEvent
import com.calvevan.sheet.entity.Option

/**
 * 多选的事件
 */
class MulitiEvent (from: Class<*>, order: Int?, baseType: String?, option: Option) : BaseEvent<Any>(from){
    var order = order
    var baseType = baseType
    var option = option
}
