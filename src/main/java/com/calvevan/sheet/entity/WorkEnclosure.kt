/*
 * Describes one attached file of a work item as a serializable record.
 */
package com.calvevan.sheet.entity

import java.io.Serializable

/**
 * Only path is var, so it can be replaced after construction while the other fields stay fixed;
 * every field may be null.
 */
data class WorkEnclosure(
    val appId: Int?,
    val createTime: String?,
    val createrId: Int?,
    val deleteMark: Boolean?,
    val fileType: Int?,
    val fromId: Long?,
    val fromType: Int?,
    val extendType: Int?,
    val id: Long?,
    val name: String?,
    val orderNumber: Int?,
    val pageNumber: Int?,
    var path: String?,
    val relativePath: String?
) : Serializable
