package com.calvevan.wisdomwork.entity

/**
 * 答案统一返回格式
 */
data class PageAnswerModel(
    var code: Int,
    var encryption: Boolean,
    var message: String,
    var data: List<PageAnswerSonModel>
)
