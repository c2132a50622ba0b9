package com.calvevan.selflearn.entity

/**
 * A recursive tree: children holds nested chapters, and the list may be null.
 */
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
