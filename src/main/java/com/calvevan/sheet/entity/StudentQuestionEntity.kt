package com.calvevan.sheet.entity

/**
 * 答题卡页面实体对象
 */
data class StudentQuestionEntity(
    var workId: Long?,
    var taskId: Long?
)
