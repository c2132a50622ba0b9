package com.calvevan.wisdomwork.event

import com.project.common.base.BaseEvent

/**
 * @Description 单题添加到错题本事件
 *
 */
class AddExercisesEvent(from: Class<*>, var position: Int?, var isAdd: Boolean) : BaseEvent<Any>(from)
