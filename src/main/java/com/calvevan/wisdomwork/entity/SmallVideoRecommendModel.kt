/*
 * Holds one recommended small-video record: counters, paths, several ids, knowledge codes and a
 * collect flag, all as nullable mutable properties.
 */
package com.calvevan.wisdomwork.entity

/**
 * Any property may be null, so callers must handle its absence; the generated equality compares
 * all twenty-three properties.
 */
data class SmallVideoRecommendModel(
    var id: Long?,
    var contentType: Int?,
    var contentId: Long?,
    var navigationCode: String?,
    var subjectId: Long?,
    var appId: Long?,
    var deleteMark: Boolean?,
    var subType: Long?,
    var createTime: String?,
    var createrId: Long?,
    var clickCount: Int?,
    var quoteCount: Int?,
    var downCount: Int?,
    var dumpPath: String?,
    var collectCount: Int?,
    var assetName: String?,
    var assetPath: String?,
    var resTime: String?,
    var knowledgeCode: List<KnowledgeCodeModel>?,
    var speaker: String?,
    var assetSize: Long?,
    var collect: Boolean?,
    var microLectureType: Int?
)
