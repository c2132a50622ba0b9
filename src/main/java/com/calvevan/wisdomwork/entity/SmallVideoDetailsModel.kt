/*
 * Holds one small video's detail fields as a data class, so equality, hashCode and copy cover all
 * sixteen properties.
 */
package com.calvevan.wisdomwork.entity

/**
 * Only microLectureType is non-nullable, so every instance must supply it.
 */
data class SmallVideoDetailsModel(
    var id: Long?,
    var contentId: Long?,
    var clickCount: Int?,
    var collectCount: Int?,
    var assetName: String?, // 视频标题
    var knowledgeCode: List<KnowledgeCodeModel>?, //知识点
    var speaker: String?, //讲师
    var dumpPath: String?, // 字典 路径
    var resTime: String?,
    var relPath: String?, // 视频路径 需要拼接
    var wrongId: Long?,
    var collect: Boolean?,
    var assetSize: Long?,
    var createrId: Long?,
    var navigationCode: String?,
    var microLectureType: Int
)
