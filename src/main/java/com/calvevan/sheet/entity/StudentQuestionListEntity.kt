/*
 * Models a student's question list, with its parent questions, attached files and answers, as a
 * serializable record in which every field may be null.
 */
package com.calvevan.sheet.entity

import java.io.Serializable

/**
 * Only useTime, workEnclosure and answerList are var, so they can change after construction;
 * equals, hashCode and copy still use every field.
 */
data class StudentQuestionListEntity(
    val appId: Int?,
    val createrId: Int?,
    val endTime: String?,
    val id: Int?,
    val moduleType: Int?,
    val parentQuestionList: List<ParentQuestion>?,
    val releaseMark: Int?,
    val state: Int?,
    val submitLimit: Int?,
    val taskId: Long?,
    val type: Int?,
    var useTime: Int?,
    val useTimeLimit: Int?,
    var workEnclosure: List<WorkEnclosure>?,
    var answerList: List<AnswerListBean>?,
    val workId: Long?,
) : Serializable
