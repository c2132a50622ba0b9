/*
 * Nullable record carrying an appId and a number, with objectType held as Long rather than Int.
 */
package com.calvevan.summer.entity

data class LikeDtosModel(
    var id: Long?,
    var deleteMark: Boolean?,
    var appId: Long?,
    var objectType: Long?,
    var objectId: Long?,
    var number: Long?,
    var userId: Long?
)
