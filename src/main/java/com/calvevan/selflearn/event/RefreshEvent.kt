/*
 * A BaseEvent tagged with its source class that carries one isRefresh flag.
 */
package com.calvevan.selflearn.event

import com.project.common.base.BaseEvent

class RefreshEvent(from: Class<*>, var isRefresh: Boolean) : BaseEvent<Any>(from) {
}
