package com.calvevan.wisdomwork.event

import com.project.common.base.BaseEvent

/**
 * @desc 更新题目错误类型事件
 */
class ErrorTypeEvent(from: Class<*>, var id: Long, var name: String) : BaseEvent<Any>(from)
