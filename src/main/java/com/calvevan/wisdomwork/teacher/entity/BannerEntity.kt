package com.calvevan.wisdomwork.teacher.entity

//轮播
data class BannerEntity(
        var drawable: Int,
        var url: String = "",
        var title: String = "",
        var desc: String = ""
)
