/*
 * Posts a child-binding change from the given class, with an isAdd flag.
 */
package com.calvevan.parents.event

import com.project.common.base.BaseEvent

class BindChildEvent(from: Class<*>, var isAdd: Boolean) : BaseEvent<Any>(from)
