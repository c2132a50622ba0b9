package com.calvevan.wisdomwork.event

/**
 * @Description 微课知识点实体类
 *
 */
data class MicroLessonKnowledgeEntity(var nodeBaseDto: NodeBaseDtoModel?, var childNode: List<MicroLessonKnowledgeEntity>?, var microLectureNum: Int?)
