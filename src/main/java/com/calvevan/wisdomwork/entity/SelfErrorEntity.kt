package com.calvevan.wisdomwork.entity

/**
 * “我的 ”用户错题本对象
 */
data class SelfErrorEntity(
    var wrongId: Long?,
    var name: String?,
    var subjectId: Long?,
    var termId:Long?,
    var classId : Long?,
    var filePath: String?,
    var errorTypeId: Long?,
    var objectType: Int?,
    var navigationCode:String?
)
