/*
 * Holds nullable student, teacher and class counts, so null stays distinct from zero.
 */
package com.calvevan.manager.entity

data class SchoolCountEntity(
    var studentNum: Int?,
    var teacherNum: Int?,
    var classNum: Int?
)
