/*
 * Groups a subject id and name with version and book codes and names, all nullable.
 */
package com.calvevan.selflearn.entity

data class DefaultStudyVersionModel(
    var subjectId:Long?,
    var subjectName:String?,
    var versionCode:String?,
    var bookCode:String?,
    var versionName:String?,
    var bookName:String?
)
