/*
 * Pairs a full name with the user id it applies to; both are immutable.
 */
package com.calvevan.common.res.entity

class UpdateUserInfoPostEntity(
    val fullName:String,
    val userId:Long
)
