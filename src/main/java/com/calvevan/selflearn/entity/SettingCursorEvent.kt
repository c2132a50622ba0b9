package com.calvevan.selflearn.entity

/**
 * 添加目录/章节/小节的进度
 */
data class SettingCursorEvent(
    var nodeType: Long?,
    var nodeCode: String?,
    var userId: Long?,
    var gradeId: Long?,
    var subjectId: Long?
)
