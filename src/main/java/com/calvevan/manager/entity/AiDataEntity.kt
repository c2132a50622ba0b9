/*
 * Holds the homework-assignment statistics returned by ApiService.getAiData. Every counter is a
 * nullable Int, so callers must handle null for any count the response omits.
 */
package com.calvevan.manager.entity

data class AiDataEntity(
        var work: Int? ,
        var countAnswer: Int? ,
        var viewCount: Int? ,
        var correctionCount: Int? ,
        var createCount: Int? ,
        var collectNumber: Int? ,
        var downloadNumber: Int? ,
        var microLessonCount: Int? ,
        var microLessonViewCount: Int? ,
        var userLoginCount: Int? ,
        var identifyNum: Int? ,
        var printWrong: Int? ,
        var allcountNumber: Int? ,
        var downQuestionCount: Int? ,
        var count: Int?

)
