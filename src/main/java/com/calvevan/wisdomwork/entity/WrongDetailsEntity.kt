/*
 * Wraps a single nullable wrongId value in a mutable data class.
 */
package com.calvevan.wisdomwork.entity

data class WrongDetailsEntity(
    var wrongId:Long?
)
