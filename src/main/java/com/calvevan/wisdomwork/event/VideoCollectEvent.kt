package com.calvevan.wisdomwork.event

import com.project.common.base.BaseEvent

/**
 * @desc 视频收藏事件
 */
class VideoCollectEvent(from: Class<*>, var id: Long?, var isCancel : Boolean?) : BaseEvent<Any>(from)
