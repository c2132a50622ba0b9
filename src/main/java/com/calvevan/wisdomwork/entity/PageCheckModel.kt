package com.calvevan.wisdomwork.entity

/**
 * 模式/筛选
 */
data class PageCheckModel(
        var mTitle:String,
        var isCheck:Boolean
)
