/*
 * Pairs a subject id with its name; either may be null.
 */
package com.calvevan.wisdomwork.entity

data class SmallVideoSubjectModel(
    var id: Long?,
    var name: String?
)
