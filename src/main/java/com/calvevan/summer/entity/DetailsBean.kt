package com.calvevan.summer.entity

import java.io.Serializable

/**
 * Implements Serializable without a fixed serialVersionUID, so changing its fields changes the
 * default one.
 */
data class DetailsBean(
    var id:String? ,
    var question:String?,//题目
    var answer:String?,//答案
    var analysis:String?,//解析
    var comment:String?,//点评
    var knowledge:String?,//知识点
    var subject:String?,//科目
    var type:String?//题型
):Serializable
