/*
 * Pairs a text with a nullable, mutable list of QuestionEntity results.
 */
package com.calvevan.wisdomwork.entity

data class AnswerSearchModel(
    var questions: MutableList<QuestionEntity>?,
    var text: String?
)
