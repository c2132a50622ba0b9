/*
 * Groups five nullable Long ids: identify, student, answer, release and question; as a data class
 * it compares by all five.
 */
package com.calvevan.wisdomwork.entity

data class PhotoAddErrorEntity(
    var identifyId: Long?,
    var studentId: Long?,
    var answerId: Long?,
    var releaseId: Long?,
    var questionId: Long?
)
