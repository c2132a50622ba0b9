/*
 * Pairs a nullable creater id with a student name; both start null.
 */
package com.calvevan.recordlesson.entity

data class QuestionCompleteListEntity(
        var createrId: String? = null,
        var studentName: String? = null
)
