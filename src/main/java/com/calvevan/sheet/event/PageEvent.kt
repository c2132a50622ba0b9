/*
 * Carries a nullable page number, tagged with the class that sent it.
 */
package com.calvevan.sheet.event

import com.project.common.base.BaseEvent

/**
 * 跳转到指定的page
 */
class PageEvent(from: Class<*>, page: Int?) : BaseEvent<Any> (from){
    var page = page
}
