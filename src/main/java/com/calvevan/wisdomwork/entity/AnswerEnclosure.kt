/*
 * Describes one file linked to a source record through fromId and fromType, with page and order
 * numbers, passable as a Parcelable.
 */
package com.calvevan.wisdomwork.entity

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * All properties default to zero, false or an empty string, so AnswerEnclosure() yields a blank
 * instance.
 */
@Parcelize
data class AnswerEnclosure(
    var appId: Int? = 0,
    var createTime: String? = "",
    var createrId: Long? = 0,
    var deleteMark: Boolean? = false,
    var fileType: Int? = 0,
    var fromId: Long? = 0,
    var fromType: Int? = 0,
    var id: Long? = 0,
    var orderNumber: Int? = 0,
    var pageNumber: Int? = 0,
    var path: String? = "",
    var relativePath: String? = ""
) : Parcelable
