package com.calvevan.summer.entity

/**
 *功能 答案详情
 */
data class AnswerDetailsEntity (
    var userId:Long,
    var workId:Long,
    var releaseId:Long)
