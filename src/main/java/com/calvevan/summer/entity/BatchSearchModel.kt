package com.calvevan.summer.entity

import java.io.Serializable

/**
 *功能 拍照答案集合
 */
data class BatchSearchModel(
    var image:String?,
    var thumbnailPath:String?, //图片预览url
    var relativePath:String?, //图片源url
    var templateId:String?,
    var subject:String?,//学科
    var questions: List<QuestionModel>?,

):Serializable
