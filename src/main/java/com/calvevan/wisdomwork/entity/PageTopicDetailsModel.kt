package com.calvevan.wisdomwork.entity

//详细的
data class PageTopicDetailsModel(
    var detail: Any?,
    var imgPath: String?,
    var id: Long?,
    var coordinate: PageAnswerData?
)
