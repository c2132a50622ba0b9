/*
 * Holds a question's text, answer, analysis, subject and knowledge as nullable strings.
 */
package com.calvevan.wisdomwork.entity

data class QuestionEntity(
    var answer: String?,
    var id: String?,
    var subject: String?,
    var analysis: String?,
    var content: String?,
    var question: String?,
    var knowledge: String?
)
