/*
 * Groups nullable work, release, class, task and student IDs with state, useTime and results.
 */
package com.calvevan.summer.entity

data class SummerAnswerEntity(
    var workId: Long?,
    var releaseId: Long?,
    var classId: Long?,
    var taskId: Long?,
    var studentId: Long?,
    var state: Int?,
    var useTime: Int?,
    var questionCommitResult: List<BatchSearchModel>?)
