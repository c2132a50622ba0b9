/*
 * Serializable answer option with a correctness flag, id, value, and answer state defaulting to
 * false.
 */
package com.calvevan.sheet.entity

import java.io.Serializable

data class Option(
    var correctFlag: Int?,//是否是正确值
    var id: Long?,
    var optionVal: String?,//选项值
    var isAnswer: Boolean? = false
) : Serializable
