package com.calvevan.wisdomwork.entity

/**
 * 题目文件详情实体
 */
data class QuiestionDetailsModel(
    var id: Long?,//主键
    var name: String?,//文件名
    var path: String?,//可访问地址
    var relativePath: String?,//静态访问地址
    var size: Int?,//文件大小
    var suffix: String?,//文件后缀
)
