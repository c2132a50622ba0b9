/*
 * Holds a video summary with title, speaker, duration, cover image URL and Long counters.
 */
package com.calvevan.selflearn.entity

/**
 * isWatch is the only non-null property, so every construction must pass it.
 */
data class VideoListModel(
        var id:Long?,
        var title:String?,
        var resCode:String?,
        var speaker:String?,
        var likeTimes:Long?,
        var collectTimes:Long?,
        var duration:String?,
        var covImgUrl:String?,
        var clickTimes:Long?,
        var isWatch:Boolean
)
