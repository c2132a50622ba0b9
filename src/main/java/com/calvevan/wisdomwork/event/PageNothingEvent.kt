package com.calvevan.wisdomwork.event

import com.project.common.base.BaseEvent

/**
 * @desc 试卷题目内容为空
 *      试卷内的某一道题内容为空，即删除掉此道题目
 */
class PageNothingEvent(from: Class<*>, var position : Int?) : BaseEvent<Any>(from)
