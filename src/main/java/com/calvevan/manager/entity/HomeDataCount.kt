package com.calvevan.manager.entity

/**
 * @description 首页数据统计
 */
data class HomeDataCount(
    var microLectureCreateNum: Long?,
    var identifyNum: Long?,
    var microLectureViewNum: Long?,
    var microLectureShareNum: Long?,
    var allNum: Long?,
    var teacherNum: Long?
)
