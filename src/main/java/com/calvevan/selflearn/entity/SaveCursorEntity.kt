package com.calvevan.selflearn.entity

/**
 * 学习进度
 */
data class SaveCursorEntity(
    var userId: Long?,
    var gradeId: Long?,
    var subjectId: Long?,
    var nodeType: Int?,
    var nodeCode: String?
)
