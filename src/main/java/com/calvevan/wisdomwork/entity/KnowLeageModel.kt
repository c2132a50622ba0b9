/*
 * A tree node; children, when non-null, are nodes of this same type.
 */
package com.calvevan.wisdomwork.entity

data class KnowLeageModel(var id:Long?,var label:String?,var name:String?,var tfcode:String?,var children:MutableList<KnowLeageModel>?)
