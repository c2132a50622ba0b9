/*
 * Bundles nullable grade and subject ids, a subject name, and Jiaocai, Zhangjie and Banben
 * objects.
 */
package com.calvevan.selflearn.entity

data class HistorySelectModel(
    var gradeId:Long?,
    var subjectId:Long?,
    var subjectName:String?,
    var jiaocai:Jiaocai?,
    var zhangjie: Zhangjie?,
    var banben: Banben?
)
