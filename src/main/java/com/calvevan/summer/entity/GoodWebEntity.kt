/*
 * Pairs a non-null integer type with a user id held as a String.
 */
package com.calvevan.summer.entity

data class GoodWebEntity(var type:Int,var userId: String)
