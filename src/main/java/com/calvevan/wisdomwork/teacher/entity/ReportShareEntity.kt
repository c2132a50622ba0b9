/*
 * Immutable share data: an id with title, description and link text.
 */
package com.calvevan.wisdomwork.teacher.entity

data class ReportShareEntity(
        val id: Long,
        val title: String,
        val desc: String,
        val link: String)
