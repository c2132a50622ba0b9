/*
 * Mutable data holder pairing a nullable id with a nullable name, both compared by equality.
 */
package com.calvevan.wisdomwork.entity

data class FeedBackQuestionModel(var id:Long?,var name:String?){

}
