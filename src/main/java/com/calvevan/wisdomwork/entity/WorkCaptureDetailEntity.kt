package com.calvevan.wisdomwork.entity

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * @usage 作业详情
 */
@Parcelize
data class WorkCaptureDetailEntity(
    var classId: Long? = 0,
    var createTime: String? = "",
    var id: Long? = 0,
    var createrId: Long?,
    var identifyId: Long? = 0,
    var printNumber: Int? = 0,
    var subjectName: String? = "",
    var subjectId: Int?,
    var questionList: List<Question?>? = emptyList(),
    var status: Int? = 0,
    var title: String? = "",
    var totalNumber: Int? = 0,
    var workId: Long? = 0,
    var wrongNumber: Int? = 0
) : Parcelable
