package com.calvevan.sheet.entity

import java.io.Serializable
import java.util.ArrayList

/**
 * desc  : 大题
 */
data class ParentQuestion(
    val baseType: String?,
    val grandfatherId: Int?,//大题目ID
    val grandfatherName: String?,//大题目名称
    val questionList: ArrayList<Question>?,//小题目列表
    val questionNumber: Int?,//题号
    val questionScore: Double?//分数
) : Serializable
