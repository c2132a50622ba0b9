package com.calvevan.wisdomwork.event

import com.project.common.base.BaseEvent
import com.calvevan.wisdomwork.entity.ImageItem

/**
 * @desc 通知收藏页刷新事件
 *      主要为拍题时，所有页面刷新
 */
class CollectCameraEvent(from: Class<*>, var item: List<ImageItem>, var subjectName: String?, var subjectId : Long?) : BaseEvent<Any>(from)
