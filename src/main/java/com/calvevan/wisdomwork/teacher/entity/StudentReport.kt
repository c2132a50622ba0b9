/*
 * Describes one student's report record, with its PDF path, counts and a selection flag.
 */
package com.calvevan.wisdomwork.teacher.entity

/**
 * Only isSelect is a var and it defaults to false, so selection can change without copy().
 */
data class StudentReport(
    val classId: Int,
    val createTime: String,
    val createrId: Long,
    val id: Long,
    val identifyId: Long,
    val pdfPath: String,
    val printNumber: Int,
    val status: Int,
    val subjectId: Int,
    val title: String,
    val totalNumber: Int,
    val workId: Long,
    val wrongNumber: Int,
    val studentName: String,//学生姓名
    var isSelect: Boolean = false
)
