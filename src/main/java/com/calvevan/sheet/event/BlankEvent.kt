/*
 * Carries a question's TextView list, keyed by order and baseType, tagged with the sending class.
 */
package com.calvevan.sheet.event

import android.widget.TextView
import com.project.common.base.BaseEvent

/**
 * 填空的事件
 */
class BlankEvent (from: Class<*>, order: Int?, baseType: String?, textList: List<TextView>) : BaseEvent<Any>(from){
    var order = order
    var baseType = baseType
    var textList = textList
}
