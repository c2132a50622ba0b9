/*
 * Bundles nullable Long IDs for a student, question, answer and related records.
 */
package com.calvevan.wisdomwork.entity

data class RemoveErrorBookEntity(
    var identifyId: Long?,
    var studentId: Long?,
    var answerId: Long?,
    var releaseId: Long?,
    var questionId: Long?,
    var wrongId: Long?,
)
