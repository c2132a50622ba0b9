/*
 * Holds shared compile-time constants: string keys, string tags for question kinds, and Int codes
 * for answer media, practice actions and question kinds.
 */
package com.calvevan.sheet.utils

object Constant {
    //大题结构返回类别字段
    const val OBJECT_TYPE = "object_type"
    const val TASK_ID = "task_id"
    const val PRACTICE_NAME = "practice_name"
    const val PRACTICE_GROUP_ENTITY = "practice_group_entity"
    const val CANBACK = "canBack"
    const val GRANDFATHERID = "grandfatherId"
    const val GRANDFATHERNAME = "grandfatherName"
    const val QUESTIONLIST = "questionList"
    /**
     * IS_LIMIT is an Int, unlike the string keys around it, so it is a value to compare with
     * rather than a key.
     */
    const val IS_LIMIT = 1
    const val QUESTION_NUMBER = "question_number"


    /**
     * String tags for question kinds, kept apart from the Int codes SINGLE, MULTI and SUBJECTIVE
     * below.
     */
    const val BASE_YYPT_FILLBLANK="fillblank-objective"
    const val BASE_YYPT_MULTIPLE="multiple"
    const val BASE_YYPT_RADIO="radio"
    const val BASE_YYPT_DETERMINE="determine"
    const val BASE_YYPT_SUBJECTIVE="subjective"

    /**
     * 作答类型（1-图片，2-视频，3-音频，4-文本）
     * */
    const val ANSWER_TYPE_IMG=1
    const val ANSWER_TYPE_VIDEO=2
    const val ANSWER_TYPE_AUDIO=3
    const val ANSWER_TYPE_TEXT=4
    /**
     * Int codes repeat across groups: 2 is both ANSWER_TYPE_VIDEO and SAVE_PRACTICE, and 3 is both
     * ANSWER_TYPE_AUDIO and FINISH_PRACTICE, so a code has meaning only within its own group.
     */
    const val FINISH_PRACTICE=3  //完成本次习题


    const val EXERCISE_ID="exercise_id"
    const val MODULE_TYPE="moduleType"
    const val QUESTION_SCORE = "question_score"
    const val RELEASE_ID="release_id"
    const val RECEIVER_ID="receiver_id"
    const val WORD_ID="work_id"
    const val CAMERA_PATH="camera_path"  //拍照输出的路径
    //保存练习
    const val SAVE_PRACTICE=2
    //单选
    const val SINGLE=5
    //多选
    const val MULTI=6
    //主观题 型
    const val SUBJECTIVE=7
}
