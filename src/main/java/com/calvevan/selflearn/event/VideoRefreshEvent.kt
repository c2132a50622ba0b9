package com.calvevan.selflearn.event

import com.project.common.base.BaseEvent

/**
 * Posted when a video's view was logged; lists add one view to the item with this id.
 */
class VideoRefreshEvent(from: Class<*>, var id: Long?) : BaseEvent<Any>(from) {
}
