/*
 * Plain holder of an identifier, code and name, all nullable strings.
 */
package com.calvevan.wisdomwork.entity

data class KnowLedgeModel(var knowledgeId:String?,var knowledgeCode:String?,var knowledgeName:String?)
