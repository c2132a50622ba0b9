/*
 * Holds the string key names for intent extras, such as the ones the activities service puts on
 * the homework result intent. WORD_ID and RECIVERID stand as named but map to distinct keys from
 * RECEIVER_ID.
 */
package com.calvevan.summer.utils

object Constant {
    const val WORD_ID = "work_id"
    const val RELEASE_ID = "release_id"
    const val TASK_ID = "task_id"
    const val IMAGES_LIST = "images_list"
    const val INDEX = "index"
    const val STATUS = "status"
    const val RECIVERID = "reciverId"
    const val USER_ID = "user_id"
    const val EXERCISE_ID = "exercise_id"
    const val CANBACK = "canBack"
    const val MODULE_TYPE = "moduleType"
    const val PRACTICE_NAME = "practice_name"
    const val RECEIVER_ID = "receiver_id"
    const val OBJECT_TYPE = "object_type"
    const val PRACTICE_GROUP_ENTITY = "practice_group_entity"
}
