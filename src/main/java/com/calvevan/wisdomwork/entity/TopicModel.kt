package com.calvevan.wisdomwork.entity

/**
 * @content 题目模型
 */
data class TopicModel(
    var id: Long?,
    var subjectName: String?,
    var type: Int?,
    var imgPath: String?,
    var createTime: String?,
    var isCheck: Boolean?
)
