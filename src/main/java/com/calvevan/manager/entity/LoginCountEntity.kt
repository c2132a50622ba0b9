/*
 * Data class pairing a nullable date string with a non-null integer number.
 */
package com.calvevan.manager.entity

data class LoginCountEntity(
    var date:String?,
    var number:Int
)
