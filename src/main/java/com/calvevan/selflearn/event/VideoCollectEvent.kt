/*
 * A BaseEvent tagged with its source class, carrying a nullable id and isCancel flag.
 */
package com.calvevan.selflearn.event

import com.project.common.base.BaseEvent

class VideoCollectEvent(from: Class<*>, var id: Long?, var isCancel:Boolean?) : BaseEvent<Any>(from) {
}
