/*
 * Carries two nullable identifiers that start null and can be reassigned after construction.
 */
package com.calvevan.recordlesson.entity

data class QuestionCompleteListParamEntity(
        var releaseId: String? = null,
        var questionId: String? = null
)
