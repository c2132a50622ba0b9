package com.calvevan.sheet.entity

import java.io.Serializable

/**
 * 试题答案附件
 */
data class Answers(
    val id: Long?,
    val name: String?,
    val path: String?,
    val relativePath: String?,
    val size: Int?,
    val suffix: String?
) : Serializable
