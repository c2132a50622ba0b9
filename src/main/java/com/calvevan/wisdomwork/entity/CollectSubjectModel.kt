package com.calvevan.wisdomwork.entity

/**
 * 收藏学科模型
 */
data class CollectSubjectModel(var id: Long?, var name: String?)
