/*
 * Carries three ids, a tfcode and a fromflag; every field is nullable.
 */
package com.calvevan.wisdomwork.entity

data class CollectEntity(
    var recommendTypeId: Long?,
    var resid: Long?,
    var dirid: Long?,
    var tfcode: String?,
    var fromflag: String?
)
