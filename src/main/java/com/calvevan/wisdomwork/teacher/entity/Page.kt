/*
 * Immutable paging counts for one result page, compared by value.
 */
package com.calvevan.wisdomwork.teacher.entity

data class Page(
    val currentPage: Int,
    val pageCount: Int,
    val pageSize: Int,
    val totalCount: Int
)
