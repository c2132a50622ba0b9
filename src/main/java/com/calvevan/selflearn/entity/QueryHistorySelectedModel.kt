package com.calvevan.selflearn.entity

/**
 * 最近在学
 * */
data class QueryHistorySelectedModel(
    var nodeType: Long?,
    var userId : Long?,
    var gradeId : Long?,
    var subjectId : Long?,
    var nodeName : String?,
    var subjectName : String?,
    var nodeCode : String?
)
