/*
 * Mutable pair of an optional answer text and an optional path.
 */
package com.calvevan.wisdomwork.entity

data class OptionsListModel(
    /** 答案 **/
    var optionVal: String?,
    /** 路径 **/
    var path: String?
)
