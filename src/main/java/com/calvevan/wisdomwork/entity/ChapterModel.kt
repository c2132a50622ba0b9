/*
 * Describes a tree node whose children list nests more ChapterModel values; every field is
 * nullable.
 */
package com.calvevan.wisdomwork.entity

data class ChapterModel(
    var id: Long?,
    var label: String?,
    var name: String?,
    var leaf: Boolean?,
    var children: List<ChapterModel>?,
    var i: String?,
    var tfcode: String?,
    var termId: Int?,
    var subjectId: Int?,
    var pNodeId: Long?
)
