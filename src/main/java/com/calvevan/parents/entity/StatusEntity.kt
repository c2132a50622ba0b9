/*
 * Pairs a nullable name with a nullable password, both mutable.
 */
package com.calvevan.parents.entity

data class StatusEntity(
        var name: String?,
        var password: String?
)
