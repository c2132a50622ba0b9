/*
 * Nullable record with its own id, a deleteMark defaulting to false, and object and user ids.
 */
package com.calvevan.summer.entity

data class GoodModel(var id: Long?,var deleteMark: Boolean? = false,var objectType: Int?,var objectId: Long?,var userId: Long?)
