/*
 * Carries one video's full record: text metadata, Int counters, per-user like and collect flags,
 * and two URLs.
 */
package com.calvevan.selflearn.entity

/**
 * Every property is a nullable var, so readers must handle null; mutating one also changes equals
 * and hashCode.
 */
data class VideoDetailsModel(
     var id:Long?,
     var resCode:String?,
     var title:String?,
     var fPath:String?,
     var fName:String?,
     var createDt:String?,
     var fsize:String?,
     var speaker:String?,
     var resTime:String?,
     var clickTimes:Int?,
     var downloadTimes:Int?,
     var collectTimes:Int?,
     var likeTimes:Int?,
     var likeMark4User:Boolean?,
     var collectMark4User:Boolean?,
     var iconURL:String?,
     var downloadURL:String?
)
