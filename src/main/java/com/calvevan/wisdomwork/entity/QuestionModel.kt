package com.calvevan.wisdomwork.entity

/**
 * 答题列表实体
 */
data class QuestionModel(
    var id: Long?,//题目ID
    var stem: QuiestionDetailsModel?,//题干
    var answer: QuiestionDetailsModel?,//答案
    var optionList: List<OptionsListModel>?,//选项集合
    var analysis: QuiestionDetailsModel?//解析
)
