/*
 * A plain class rather than a data class, so equality compares identity, not fields.
 */
package com.calvevan.parents.entity

class NormalMultipleEntity(
        var type: Int,
        var studentId: Long?,
        var studentUserName:String?
)
