package com.calvevan.wisdomwork.entity

/**
 * 答案
 */
data class PageAnswerSonModel(
    var question :String?,
    var answer :String?,
    var subject :String?,
    var comment :String?,
    var id :String?,
    var analysis :String?,
    var knowledge :String?
)
