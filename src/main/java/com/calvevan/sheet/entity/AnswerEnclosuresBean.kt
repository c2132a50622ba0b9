/*
 * Serializable data class for one file attached to an answer. Every field is nullable and only id
 * can be reassigned.
 */
package com.calvevan.sheet.entity

import java.io.Serializable

data class AnswerEnclosuresBean(
    var id: Long?,
    val fileType: Int?,
    val fromType: Int?,
    val fromId: Long?,
    val path: String?,
    val relativePath: String?,
    val appId: Int?,
    val deleteMark: Boolean?,
    val orderNumber: Int?,
    val createTime: String?
) : Serializable
