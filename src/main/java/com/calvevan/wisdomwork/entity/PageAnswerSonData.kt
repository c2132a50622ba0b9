package com.calvevan.wisdomwork.entity

/**
 * 中小学答案内容
 */
data class PageAnswerSonData(
    var hwregion: String?,
    var hwcontent: String?,
    var judge: Boolean?,
    var content: String?
)
