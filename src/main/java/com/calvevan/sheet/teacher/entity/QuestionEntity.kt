/*
 * Serializable question record holding its sequence number, right answer, scores, navigation
 * codes, knowledge points and options; the three knowledge strings default to empty text and the
 * lists default to null.
 */
package com.calvevan.sheet.teacher.entity

import java.io.Serializable

data class QuestionEntity(
    /** 赋值 序号  */
    var index: Int? = 0,
    var rightAnswer: String? = null,
    var answerPath: String? = null,//答案解析
    var score: Float? = 0f,
    var lxScore: Float? = 0f,
    var navigationCodeList: MutableList<NavigationCodeEntity>? = null,
    var knowledgeList: List<KnowledgeEntity>? = null,
    var optionList: List<OptionEntity>? = null,
    var knowledgeIds: String? = "",
    var knowledgecodeArr: String? = "",
    var knowledgetextArr: String? = ""
) : Serializable {

}
