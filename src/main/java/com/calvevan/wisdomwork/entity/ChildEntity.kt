/*
 * Holds a child's names, avatar, user id and guardian details; all fields are nullable.
 */
package com.calvevan.wisdomwork.entity

data class ChildEntity(
    var name: String?,
    var fullName: String?,
    var avatar: String?,
    var userId: Long?,
    var selected: String?,
    var guardianType: Int?,
    var guardianName: String?
)
