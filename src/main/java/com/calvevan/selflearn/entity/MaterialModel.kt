package com.calvevan.selflearn.entity

/**
 * 教材
 */
data class MaterialModel(
    var bookId:Long?,
    var bookName:String?,
    var bookCode:String?,
    var versionName:String?
)
