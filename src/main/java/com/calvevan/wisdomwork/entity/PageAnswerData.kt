/*
 * Groups a subject name with its mutable list of page questions.
 */
package com.calvevan.wisdomwork.entity

data class PageAnswerData(
    var subject: String,
    var questions: MutableList<PageQuestionEntity>
)
