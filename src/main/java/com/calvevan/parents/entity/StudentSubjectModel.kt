/*
 * Holds one subject's id, name and count, each nullable and mutable.
 */
package com.calvevan.parents.entity

data class StudentSubjectModel(var subjectId: Long?, var subjectName: String?, var count: Long?)
