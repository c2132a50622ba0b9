package com.calvevan.parents.entity

/**
 * drawable is required and has no default. The text fields default to empty strings.
 */
data class BannerEntity(
        var drawable: Int,//本地图片
        var url: String = "",//跳转地址
        var title: String = "",//标题
        var desc: String = ""//描述

)
