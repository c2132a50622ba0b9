/*
 * Holds one knowledge-point record as a mutable data class; every field is nullable and starts at
 * zero, false or an empty string.
 */
package com.calvevan.wisdomwork.teacher.entity

/**
 * Since all parameters have defaults, Kotlin also generates a no-argument JVM constructor.
 */
data class KnowEntity(
        var appId: Int? = 0,
        var classId: Int? = 0,
        var createrId: Int? = 0,
        var deleteTag: Boolean? = false,
        var errorTypeId: Int? = 0,
        var id: Int? = 0,
        var knowledgeCode: String? = "",
        var knowledgeCodeName: String? = "",
        var moduleType: Int? = 0,
        var objectId: Int? = 0,
        var objectType: Int? = 0,
        var occurrencNumber: Int? = 0,
        var orderNumber: Int? = 0,
        var questionId: Int? = 0,
        var questionType: Int? = 0,
        var releaseId: Int? = 0,
        var subjectId: Long? = 0,
        var termId: Int? = 0,
        var workId: Int? = 0
)
