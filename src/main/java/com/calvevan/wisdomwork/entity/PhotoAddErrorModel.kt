/*
 * Holds a nullable id and name with a knowledge code and that code's name.
 */
package com.calvevan.wisdomwork.entity

data class PhotoAddErrorModel(
    var id: Long?,
    var name: String?,
    var knowledgeCode: String?,
    var knowledgeCodeName: String?
)
