/*
 * Pairs a list of StudentReport entries with a Page value.
 */
package com.calvevan.wisdomwork.teacher.entity

data class StudentReportWrap(val list: List<StudentReport>,
                             val page: Page)
