/*
 * Holds shared string keys and integer level codes; TYPE_LEVEL_1 to TYPE_LEVEL_3 have private
 * setters, so only this object can change them.
 */
package com.calvevan.selflearn.utils

object Constant {
    const val GRADEID = "gradeId"
    const val SUBJECTID = "subjectId"
    const val IS_FIRST = "is_first"
    const val RESID = "resId"
    //章节
    const val CHAPTERCODE = "chapterCode"
    //知识点
    const val STRUCTCODE = "structCode"


    val TYPE_LEVEL_0 = 0
    var TYPE_LEVEL_1 = 1
        private set
    var TYPE_LEVEL_2 = 2
        private set
    var TYPE_LEVEL_3 = 3
        private set
}
