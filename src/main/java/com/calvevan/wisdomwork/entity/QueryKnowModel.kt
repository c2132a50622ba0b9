/*
 * Holds nullable term and subject ids with a knowledge code and knowledge name.
 */
package com.calvevan.wisdomwork.entity

data class QueryKnowModel(
    var termId: Long?,
    var subjectId: Long?,
    var knowledgeCode: String?,
    var knowledgeName: String?
)
