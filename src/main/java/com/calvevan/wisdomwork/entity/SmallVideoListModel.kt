/*
 * Holds one small-video list entry, including a watch flag, with every property nullable and
 * mutable.
 */
package com.calvevan.wisdomwork.entity

/**
 * The generated equals, hashCode and copy use all eleven constructor properties.
 */
data class SmallVideoListModel(
    var id: Long?,
    var contentId: Long?,
    var clickCount: Int?,
    var collectCount: Int?,
    var assetName: String?,
    var knowledgeCode: List<KnowledgeCodeModel>?,
    var speaker: String?,
    var dumpPath: String?,
    var resTime: String?,

    var watch: Boolean?,
    var microLectureType: Int?
)
