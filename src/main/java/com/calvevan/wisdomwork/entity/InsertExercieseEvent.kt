/*
 * Data class whose fields are all nullable; questionId is a String while termId and subjectId are
 * Long, and navigationCode is the last field.
 */
package com.calvevan.wisdomwork.entity

data class InsertExercieseEvent(
    var termId:Long?,
    var subjectId:Long?,
    var questionId:String?,
    var questionContent:String?,//题目内容
    var questionAnswer:String?,//答案
    var questionAnalysis:String?,//解析
    var questionKnowledge:String?,//知识点
    var navigationCode:String?
) {

}
