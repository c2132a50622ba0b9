package com.calvevan.sheet.teacher.entity

import java.io.Serializable

/**
 * 试题选项实体类
 */
data class OptionEntity(
        // 是否是正确答案
        var correctFlag: Int? = null,
        // 选项内容
        var optionVal: String? = null
) : Serializable
