/*
 * Holds nullable type, parent type, school, class, user and object ids, plus the origrnId string.
 */
package com.calvevan.wisdomwork.entity

data class PostFeedBackEvent(
    var typeId:Long?,
    var parentTypeId: Long?,
    var schoolId: Long?,
    var classId: Long?,
    var userId: Long?,
    var objectId: Long?,
    var origrnId: String?
)
