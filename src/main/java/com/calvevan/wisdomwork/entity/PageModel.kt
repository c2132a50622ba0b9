package com.calvevan.wisdomwork.entity

/**
 * 分页数据
 */
data class PageModel(
        var currentPage:Int?,
        var pageSize:Int?,
        var totalCount:Int?,
        var pageCount:Int?
)
