/*
 * Serializable data class for one answer to a question, holding its exercise, work and question
 * ids, its score and gained score, and any attached files as AnswerEnclosuresBean items. Every
 * field is nullable and only id is mutable.
 */
package com.calvevan.sheet.entity

import java.io.Serializable

data class AnswerListBean (
    var id: Long?,
    val appId: Int?,
    val exerciseId: Long?,
    val workId: Long?,
    val releaseId: Long?,
    val questionId: Long?,
    val answer: String?,
    val correct: Int?,
    val baseType: String?,
    val score: Int?,
    val useTime: String?,
    val diff: Int?,
    val gainScore: Float?,
    val createrId: Long?,
    val createTime: String?,
    val updateTime: String?,
    val orderNumber: Int?,
    val excellentAnswer: Int?,
    val answerEnclosures:List<AnswerEnclosuresBean>?//答案附件列表
): Serializable
