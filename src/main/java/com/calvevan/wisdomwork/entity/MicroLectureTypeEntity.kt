/*
 * Pairs a type name with its numeric id; either may be null.
 */
package com.calvevan.wisdomwork.entity

data class MicroLectureTypeEntity(
    var typeName: String?,
    var typeId: Int?
)
