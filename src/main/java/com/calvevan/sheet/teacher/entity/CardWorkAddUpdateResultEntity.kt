/*
 * Three nullable ids, each null until a value is assigned.
 */
package com.calvevan.sheet.teacher.entity

/**
 * 答题卡作业发布结果
 */
class CardWorkAddUpdateResultEntity {
    var workId: Long? = null
    var taskId: Long? = null
    var releaseId: Long? = null
}
