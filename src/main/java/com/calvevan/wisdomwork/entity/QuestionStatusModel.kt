/*
 * Pairs a question ID string with a nullable integer status code.
 */
package com.calvevan.wisdomwork.entity

data class QuestionStatusModel(
    var questionId: String?,
    var status: Int?
)
