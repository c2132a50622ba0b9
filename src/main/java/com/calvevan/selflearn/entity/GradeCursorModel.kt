/*
 * Pairs a grade id and name with nullable version, material and chapter names and ids.
 */
package com.calvevan.selflearn.entity

data class GradeCursorModel(
    var id: Long?,
    var name: String?,
    var versionName:String?,
    var versionId:String?,
    var materialId:String? ,
    var materialName:String?,
    var chapterName:String?,
    var chapterId:String?
)
