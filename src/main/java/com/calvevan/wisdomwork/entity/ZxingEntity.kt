package com.calvevan.wisdomwork.entity

/**
 * Unlike the sibling models, every property is non-null, so all four values are required at
 * construction.
 */
data class ZxingEntity(
    var copyright: String,
    var productMark: String,
    var objectType: Int,
    var objectId: Long

)
