package com.calvevan.wisdomwork.event

import com.project.common.base.BaseEvent

/**
 * @desc 刷新收藏列表页面
 */
class CollectEvent(from: Class<*>, var page: Int?, var mDeleteList: List<Long>, var isCheck : Boolean?) : BaseEvent<Any>(from)
