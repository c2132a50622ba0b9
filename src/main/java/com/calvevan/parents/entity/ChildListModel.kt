/*
 * One child entry returned by getChildList, with profile fields, the guardian relationship and a
 * nullable isCheck flag.
 */
package com.calvevan.parents.entity

data class ChildListModel(
        var name: String?,
        var fullname: String?,
        var avatar: String?,
        var userId: Long?,
        var selected: String?,
        var guardianType: Int?,
        var guardianName: String?,
        var isCheck: Boolean?,
        var gender: Int?,
        var schoolName: String?

)
