/*
 * Serializable data class bundling a question's region, type, answer and detail.
 */
package com.calvevan.summer.entity

import java.io.Serializable

data class QuestionModel(
    var region:String?,
    var similarId:String?,
    var type:String?,
    var answer:AnswerBean?,
    var detail:DetailsBean?):Serializable
