package com.calvevan.wisdomwork.entity

/**
 * 老师版本
 */
data class TeacherVersionEntity(var id: Long?,var tfcode: String?, var name:String?)
