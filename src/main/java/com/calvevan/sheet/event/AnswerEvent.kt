/*
 * Carries one question's answer, keyed by order and baseType: the edited text and image list,
 * tagged with the sending class.
 */
package com.calvevan.sheet.event

import com.project.common.base.BaseEvent
import com.calvevan.sheet.entity.ImageItem

/**
 * 上传图片之后的返回值,order为老爷题的序号
 */
class AnswerEvent (from: Class<*>, order: Int?, baseType: String?, answerEdit: String?, answerImgList: List<ImageItem>?) : BaseEvent<Any>(from){
    var order = order
    var baseType = baseType
    var answerEdit = answerEdit
    var answerImgList = answerImgList
}
