/*
 * Holds a nullable user id alongside an object's id and integer type.
 */
package com.calvevan.summer.entity

data class GoodEntity(var userId: Long?,var objectId: Long?,
                      var objectType: Int?)
