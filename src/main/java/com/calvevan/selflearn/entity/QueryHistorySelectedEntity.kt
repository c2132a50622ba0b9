package com.calvevan.selflearn.entity

/**
 * 最近在学请求实体
 * */
data class QueryHistorySelectedEntity(
    var nodeType: Long?,
    var userId : Long?,
    var gradeId : Long?,
    var subjectId : Long?
)
