/*
 * Flat node record that points to its parent through pNodeId; every field is nullable.
 */
package com.calvevan.wisdomwork.entity

data class KnowledgeCodeModel(
    var id: Long?,
    var name: String?,
    var tfcode: String?,
    var subjectId: Long?,
    var termId: Long?,
    var pNodeId: Long?,
    var isKnowledge:Boolean?
)
