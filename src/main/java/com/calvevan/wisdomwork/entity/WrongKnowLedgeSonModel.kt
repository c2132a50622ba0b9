/*
 * Pairs a knowledgeCode with its knowledgeCodeName; both may be null.
 */
package com.calvevan.wisdomwork.entity

data class WrongKnowLedgeSonModel(
    var knowledgeCodeName:String?,
    var knowledgeCode:String?

)
