package com.calvevan.wisdomwork.entity

/**
 * @content 学期模型
 */
data class TermListEntity(
    var id: Long?,
    var name: String?,
    var intro: String?
)
