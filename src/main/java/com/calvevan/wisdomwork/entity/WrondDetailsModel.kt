/*
 * Groups an id, knowledge lists, questions, answer id and source name; every property is nullable.
 */
package com.calvevan.wisdomwork.entity

data class WrondDetailsModel(
    var id:Long?,
    var knowledgeCodeList:List<KnowLedgeSonModel>?,
    var wrongKnowledge:List<WrongKnowLedgeSonModel>?,
    var questionList:List<QuestionModel>?,
    var answerId:Long?,
    var sourceName:String?
)
