/*
 * Data class of nullable fields in which bookId is a String, while id, termId and subjectId are
 * Long.
 */
package com.calvevan.wisdomwork.entity

data class HistoryExercieseModel(var id:Long?,var code: String?, var name: String?, var termId:Long?, var subjectId:Long?, var bookId:String?, var bookName:String?, var bookCode:String?){

}
