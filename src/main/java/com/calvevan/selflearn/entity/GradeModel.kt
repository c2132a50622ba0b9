/*
 * Holds a non-null id and name, with nullable termId and isClick values.
 */
package com.calvevan.selflearn.entity

data class GradeModel (
    var id:Long,
    var name:String,
    var termId:Int?,
    var isClick:Boolean?)
