/*
 * Shaped like VideoCollectEvent: the source class, a nullable id and an isCancel flag.
 */
package com.calvevan.selflearn.event

import com.project.common.base.BaseEvent

class VideoLikeEvent(from: Class<*>, var id: Long?, var isCancel: Boolean?) : BaseEvent<Any>(from) {
}
