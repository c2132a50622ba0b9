/*
 * A mutable bean whose fields are all nullable and start as null, so any field never assigned
 * stays null when the object is passed on.
 */
package com.calvevan.sheet.teacher.entity

/**
 * 答题卡作业发布数据(type 31)，交给发布页面提交 work/card-work/add-update
 */
class CardWorkAddUpdateEntity {
    var subjectId: Long? = null
    var moduleType: Int? = null
    var name: String? = null
    var navigationCode: String? = null
    var type: Int? = null
    var termId: String? = null
    var userId: String? = null
    var workEnclosure: MutableList<WorkEnclosureEntity>? = null
    var largeQuestionList: MutableList<LargeQuestionEntity>? = null
}
