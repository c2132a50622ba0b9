/*
 * Pairs a time string with a day count, either possibly null.
 */
package com.calvevan.wisdomwork.entity

data class RecordTimeModel(
    var time: String?,
    var days: Int?
)
