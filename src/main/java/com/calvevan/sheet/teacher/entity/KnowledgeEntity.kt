package com.calvevan.sheet.teacher.entity

import java.io.Serializable

/**
 * 知识点
 */
data class KnowledgeEntity(
        var knowledgeCode: String?,
) : Serializable
