package com.calvevan.wisdomwork.entity

/**
 * @content 题目详情模型
 */
data class TopicDetailsModel(
    var detail: AnswerSearchModel?,
    var imgPath: String?
)
