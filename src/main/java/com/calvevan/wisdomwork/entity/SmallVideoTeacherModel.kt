package com.calvevan.wisdomwork.entity

/**
 * @content 老师模型
 */
data class SmallVideoTeacherModel(
    var userId: Long?,
    var fullName: String?
)
