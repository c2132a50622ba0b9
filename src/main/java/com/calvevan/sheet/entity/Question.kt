/*
 * Holds one question's fixed data (type, score, options, correct answer) and the mutable answering
 * state (blank answer, edit flag, answered flag, photos), serializable as a whole object.
 */
package com.calvevan.sheet.entity

import java.io.Serializable

/**
 * Only useBlankAnswer and isAnswer have defaults, so answerEdit and answerImgList must still be
 * passed, even as null; Java serialization succeeds only if the listed Answers, Option and
 * ImageItem objects are themselves serializable.
 */
data class Question(
    val answersList: List<Answers>?,
    val baseType: String?, // 基础类型
    val chooseDo: Int?,
    val grandfatherId: Int?,
    val grandfatherName: String?,
    val id: Long?,//试题id
    val lxScore: Double?,
    val number: Int?, //第几小题
    val optionHtmlExist: Boolean?,
    val optionList: List<Option>?,
    val optionNumber: Int?,
    val order: Int?,
    val parentId: Int?,
    val rightAnswer: String?, //正确答案
    val score: Double?, //试题分值
    val sourceType: Int?,
    val subjectId: Int?,
    val subquestionNumber: Int?, //小题数
    val termId: Int?,
    val thirdpartyType: Int?,
    val typeCode: String?, //题型Code
    val typeName: String?, //题型名称
    val useNumber: Int?,
    var useBlankAnswer: String? = "",
    var answerEdit: String?,  //  是否可以编辑
    var isAnswer: Boolean? = false,  //  是否已应答
    var answerImgList: List<ImageItem>?  //各种方式的照片列表
) : Serializable
