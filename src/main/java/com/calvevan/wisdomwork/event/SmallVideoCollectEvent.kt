package com.calvevan.wisdomwork.event

import com.project.common.base.BaseEvent

/**
 * @desc 小视频收藏事件
 *
 */
class SmallVideoCollectEvent(from: Class<*>, var position: Int?, var id: Long?,  var isCancel : Boolean?) : BaseEvent<Any>(from)
