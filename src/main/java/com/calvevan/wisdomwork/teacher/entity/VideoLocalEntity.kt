package com.calvevan.wisdomwork.teacher.entity

import java.io.Serializable

/** A recorded micro-lesson kept on the device, as the recorder describes it; [duration] is in seconds. */
class VideoLocalEntity : Serializable {
    var name: String = ""
    var videoPath: String = ""
    var dateTime: String = ""
    var duration: Long = 0
    var thumbnailPath: String = ""
    var isUploaded: Boolean = false
    var size: Long = 0
}
