package com.calvevan.wisdomwork.entity

/**
 * @content 学科模型
 */
data class SubjectModel(
    var id: Long?,
    var name: String?,
    var code: String?,
    var orderNumber: Int?
)
