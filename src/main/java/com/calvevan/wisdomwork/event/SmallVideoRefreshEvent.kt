package com.calvevan.wisdomwork.event

import com.project.common.base.BaseEvent

/**
 * @desc 收藏页刷新事件
 */
class SmallVideoRefreshEvent(from: Class<*>, var position: Int, var id: Long?, var isRefresh : Boolean) : BaseEvent<Any>(from)
