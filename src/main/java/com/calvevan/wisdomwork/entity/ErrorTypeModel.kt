/*
 * Mutable data holder: an id, a name, an integer fromType and a nullable isClick flag; equality
 * compares all four.
 */
package com.calvevan.wisdomwork.entity

data class ErrorTypeModel(var id:Long,var name:String,var fromType:Int,var isClick:Boolean?);
