/*
 * Mutable record in which every field is nullable: two ids, click and collect counts, several
 * names, a speaker, a dump path, time text, a check flag and a lecture type code.
 */
package com.calvevan.wisdomwork.entity

data class MineShareEntity(
    var id: Long?,
    var contentId: Long?,

    var clickCount: Int?,
    var collectCount: Int?,
    var assetName: String?,
    var knowledgeName: MutableList<String>?,
    var speaker: String?,
    var dumpPath: String?,
    var resTime: String?,
    var subjectName: String?,
    var isCheck: Boolean?,
    /** 微课类型：1:单选2：多选3：填空4：点击5：拉框6：拖动7：匹配8：判断9：连线 **/
    var microLectureType: Int?
)
