/*
 * Request body for addChild, pairing two user ids with a guardian type.
 */
package com.calvevan.parents.entity

data class BindEntity(
    var masterId: Long?,
    var slaveId: Long?,
    var guardianType: Int?

)
