package com.calvevan.sheet.entity

/**
 * desc  : 轮播图数据
 */
data class BannerEntity(
    var url: String? = ""
)
