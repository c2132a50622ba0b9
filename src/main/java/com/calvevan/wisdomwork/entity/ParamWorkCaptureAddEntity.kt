/*
 * Carries a mutable list of upload results as images, plus an optional subject id and name.
 */
package com.calvevan.wisdomwork.entity

import com.calvevan.common.res.entity.ServerUploadResultEntity

class ParamWorkCaptureAddEntity(
    var images: MutableList<ServerUploadResultEntity>,
    var subjectId:Long?,
    var subjectName:String?
)
