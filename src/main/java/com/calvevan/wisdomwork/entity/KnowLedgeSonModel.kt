/*
 * Pairs a code name with a code; both fields may be null.
 */
package com.calvevan.wisdomwork.entity

data class KnowLedgeSonModel(var knowledgeCodeName:String?,var knowledgeCode:String?)
