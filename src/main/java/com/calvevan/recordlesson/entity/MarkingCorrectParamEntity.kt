package com.calvevan.recordlesson.entity

/**
 * Unlike Answer, correct and gainScore are nullable here, though both default to 0.
 */
data class MarkingCorrectParamEntity(
    /** 试卷的用户id */
    var userId: String? = null,
    /** 作品id */
    var workId: String? = null,
    /** 任务id */
    var releaseId: String? = null,
    /** 批阅的题目id */
    var questionId: String? = null,
    /** 批阅时的试卷提交表id */
    var answerId: String? = null,
    /** 是否正确0-未判断 1-正确 2-部分正确 3-错误 */
    var correct: Int? = 0,
    /** 当分值存在时，得分 */
    var gainScore: Float? = 0f
) {
}
