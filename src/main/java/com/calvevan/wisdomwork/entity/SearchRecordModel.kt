package com.calvevan.wisdomwork.entity

//历史搜索记录实体
data class SearchRecordModel(
    var time: String,
    var icon: String, //关键字
    var subject: String,
    var searchType: String //手动搜索label  或者 扫题搜索  shot
)
