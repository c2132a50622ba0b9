package com.calvevan.wisdomwork.teacher.entity

/** One subject the teacher teaches (wisdom/usersubject/list); the picker shows its name. */
data class SubjectEntity(var subjectId: Long? = null, var subjectName: String? = null) {
    override fun toString(): String = subjectName ?: ""
}
