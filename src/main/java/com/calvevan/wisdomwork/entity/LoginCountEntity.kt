/*
 * Nullable, mutable record of a login by a user and role, with its time split into year, month,
 * day and hour.
 */
package com.calvevan.wisdomwork.entity

data class LoginCountEntity(
    //登录用户id
    var userId: String?,
    //登录角色
    var roleId: Long?,
    var year: Int?,
    var month: Int?,
    var day: Int?,
    var hour: Int?
)
