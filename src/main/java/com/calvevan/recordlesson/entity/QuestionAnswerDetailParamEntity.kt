/*
 * Holds four optional string identifiers, all null by default, so callers can fill in only some.
 */
package com.calvevan.recordlesson.entity

data class QuestionAnswerDetailParamEntity(
        var userId: String? = null,
        var workId: String? = null,
        var releaseId: String? = null,
        var questionId: String? = null
)
