package com.calvevan.wisdomwork.entity

/**
 * @content 老师学科模型
 */
data class TeacherSubjectModel(
    var id: Long?,
    var name: String?
)
