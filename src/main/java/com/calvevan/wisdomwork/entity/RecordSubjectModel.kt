/*
 * Pairs a subject ID with its name, either of which may be null.
 */
package com.calvevan.wisdomwork.entity

data class RecordSubjectModel(
    var subjectId: Long?,//科目ID
    var subjectName: String?//科目名称
)
