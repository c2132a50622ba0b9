/*
 * Posts a request to reload the bound child, with an isRefresh flag.
 */
package com.calvevan.parents.event

import com.project.common.base.BaseEvent

class BindChildRefreshEvent(from: Class<*>, var isRefresh: Boolean) : BaseEvent<Any>(from)
