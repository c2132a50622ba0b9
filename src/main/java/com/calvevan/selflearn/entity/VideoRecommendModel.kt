/*
 * Mutable holder for one recommended video: title, speaker, cover image, duration, and like,
 * collect and click counts, all nullable.
 */
package com.calvevan.selflearn.entity

data class VideoRecommendModel(
        var id: Long?,
        var title: String?,
        var resCode: String?,
        var speaker: String?,
        var likeTimes: Long?,
        var collectTimes: Long?,
        var duration: String?,
        var covImgUrl: String?,
        var clickTimes: Long?
)
