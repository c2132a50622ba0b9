/*
 * Holds the input for one new error-book entry: the question's text and metadata plus the path of
 * a phone photo.
 */
package com.calvevan.wisdomwork.entity

/**
 * A plain class rather than a data class, so instances compare by reference; only the ids for
 * term, subject and error type and imagePath are non-null.
 */
class AddErrorBookEntity(

    var knowledgeCode : String?,
    var wrongName : String?,   //题名
    var termId : Long,   //学段
    var subjectId : Long,   //学科
    var classId : Long?,   //班级id
    var errorTypeId : Long,  //错因类型
    var imagePath:String,  //手机上拍的图片
    var identifyAiApiType:String,

    var id:String?,
    var content:String?,
    var answer:String?,
    var analysis:String?,
    var knowledge:String?,
    var typeCode:String?

)
