/*
 * Holds shared keys, web page addresses and three parallel codes for each question kind: a string
 * type, an integer type and a string type code.
 */
package com.calvevan.sheet.teacher.utils

import com.project.common.api.Api

/**
 * Description: 常量类
 *
 */
object Constant {

    /**
     * Built once, when the object is first initialized, by appending a path to Api.H5_DOMAIN;
     * being var, it can be reassigned at runtime.
     */
    var SELECT_KNOWLEDGE = Api.H5_DOMAIN + "new-wrong-books-app/index.html#/knowledge?source=sheet"
    var PUBLISH_SHEET = Api.H5_DOMAIN + "qdxt-homework-mobile/#/pickQuestion/assignHomeWork?source=sheet&fromTag=homework"
    const val USER_ID = "userId"  //用户ID

    const val BASETYPE_DANXUAN = "radio"  //单选题标端类型
    const val BASETYPE_PANDUAN = "determine"  //判断题标端类型
    const val BASETYPE_TIANKONG = "fillblank-objective"  //填空题标端类型
    const val BASETYPE_DUOXUAN = "multiple"  //多选题标端类型
    const val BASETYPE_JIEDA = "subjective"  //解答题标端类型

    /**
     * Integer ids for the same five kinds as the string constants above and below.
     */
    const val TYPE_DANXUAN = 0xFF01  //单选题
    const val TYPE_DUOXUAN = 0xFF02  //多选题
    const val TYPE_PANDUAN = 0xFF03  //判断题
    const val TYPE_TIANKONG = 0xFF04  //填空题
    const val TYPE_JIEDA = 0xFF05  //解答题

    const val TYPECODE_DANXUAN = "danxuan"  //单选题
    const val TYPECODE_DUOXUAN = "duoxuan"  //多选题
    const val TYPECODE_PANDUAN = "panduan"  //判断题
    const val TYPECODE_TIANKONG = "tiankong"  //填空题
    const val TYPECODE_JIEDA = "jianda"  //解答题

    const val FORMAT_TYPE = "formatType"
}
