package com.calvevan.recordlesson.entity

/**
 * 答案详细
 */
data class QuestionAnswerDetailEntity(
    /** 	得分 */
    var score: Int? = 0,
    /** 答案列表 */
    var answerList: List<Answer>? = null
) {
}
