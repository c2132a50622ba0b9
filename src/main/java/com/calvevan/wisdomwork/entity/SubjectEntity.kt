package com.calvevan.wisdomwork.entity

/**
 * 学科
 */
class SubjectEntity(var subjectName: String, var subjectId: Long?)
