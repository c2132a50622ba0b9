/*
 * Data class of five nullable fields: term, subject and user ids, a navigationCode string and a
 * token.
 */
package com.calvevan.wisdomwork.entity

data class HistoryExercieseEvent
    (var termId:Long?,
     var subjectId:Long?,
     var userId:Long?,
     var navigationCode: String?,
     var token:String?) {

}
