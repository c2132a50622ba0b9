package com.calvevan.wisdomwork.entity

/**
 * 拍照收集记录
 */
class WorkCaptureListEntity(
        var id: Long?,
        var identifyId: Long?,
        var status: Int,
        var createTime: String?,
        var title: String?,
        var subjectName: String?,
        var totalNumber: Int?,
        var wrongNumber: Int?,
        var printNumber: Int?,
        var isCheck: Boolean?
)
