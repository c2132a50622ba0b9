package com.calvevan.recordlesson.entity

/**
 * correct holds a code from 0 to 3; gainScore counts only when the question has a score.
 */
data class Answer(
    /* 批阅时的试卷提交表id */
    var id: String? = null,
    /* 是否正确0-未判断 1-正确 2-部分正确 3-错误 */
    var correct: Int = 0,
    /* 当分值存在时，得分 */
    var gainScore: Float = 0f,
    /* 录音附件列表 */
    var answerEnclosures: List<AnswerEnclosure>? = null
) {
}
