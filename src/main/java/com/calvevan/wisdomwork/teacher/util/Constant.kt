/*
 * Holds app-wide constants: four integer type tags and a set of H5 page addresses. Each address is
 * set in the init block, and all but one are Api.H5_DOMAIN followed by a page path and a hash
 * route.
 */
package com.calvevan.wisdomwork.teacher.util

import com.project.common.api.Api

object Constant {
    /**
     * The four tags have distinct values, so each can serve as its own key.
     */
    val TYPE_ALL_DATA: Int = 0xFF01
    val TYPE_TODAY_DATA: Int = 0xFF02
    val TYPE_PUBLIC_KNOW: Int = 0xFF03
    val TYPE_MY_CLASS: Int = 0xFF04

    /**
     * The init block assigns every lateinit URL below, so reads never hit an unassigned property;
     * being var, they can still be replaced later.
     */
    lateinit var TEACHER_PROFILE: String
    lateinit var TEACHER_CLASSLIST: String
    lateinit var TEACHER_HELP: String
    lateinit var TEACHER_ALL_WRONG_LIST: String
    lateinit var TEACHER_TODAY_WRONG_LIST: String

    lateinit var TEACHER_TODAY_USE: String
    lateinit var TEACHER_PUBLIC_KNOW: String
    lateinit var TEACHER_ALL_USE: String
    lateinit var TEACHER_LESSON_SHARE: String
    lateinit var TEACHER_HOME_LESSON_SHARE:String
    /**
     * A compile-time key string rather than a URL, inlined wherever it is used.
     */
    const val TEACHER_MICROLESSIONNUMBER = "microLessionNumber"
    lateinit var TEACHER_LESSON_SHARE_VIDEO:String
    lateinit var TEACHER_WINDER_HOLIDAY:String

    lateinit var TEACHER_LIST: String

    lateinit var ASSIGN_HOMEWORK: String

    lateinit var NOT_STOP_STUDY: String

    lateinit var HOMEWORK_TEACHER_LIST: String

    lateinit var MATCHING_EXERCISES_LIST: String

    lateinit var VIDEO_UPLOAD: String
    lateinit var SUMMER_HOLIDAY: String
    lateinit var SOBOT_SEVER: String


    /**
     * Runs once when Constant is first used, so each URL keeps the domain value read at that
     * moment; for example, the domain plus /small-treasure/index.html#/my-class gives
     * TEACHER_CLASSLIST.
     */
    init {
        TEACHER_PROFILE = Api.H5_DOMAIN + "/small-treasure/index.html#/my/teacher/profile"
        TEACHER_CLASSLIST = Api.H5_DOMAIN + "/small-treasure/index.html#/my-class"
        TEACHER_HELP = Api.H5_DOMAIN+"/small-treasure/index.html#/help/index"
        TEACHER_ALL_WRONG_LIST = Api.H5_DOMAIN+"/new-wrong-books-app/index.html#/wrong/question-list"
        TEACHER_TODAY_WRONG_LIST = Api.H5_DOMAIN+"/new-wrong-books-app/index.html#/date/wrong/question-list"
        TEACHER_TODAY_USE=Api.H5_DOMAIN+"/new-wrong-books-app/index.html#/today-use"
        TEACHER_PUBLIC_KNOW=Api.H5_DOMAIN+"/new-wrong-books-app/index.html#/analyze"
        TEACHER_ALL_USE=Api.H5_DOMAIN+"/new-wrong-books-app/index.html#/all-use"
        TEACHER_LESSON_SHARE=Api.H5_DOMAIN+"/new-wrong-books-app/index.html#/share"
        TEACHER_HOME_LESSON_SHARE=Api.H5_DOMAIN+"/new-wrong-books-app/index.html#/save"
        TEACHER_LESSON_SHARE_VIDEO="${Api.H5_DOMAIN}/small-treasure/index.html#/sharepage"
        TEACHER_WINDER_HOLIDAY= Api.H5_DOMAIN+"/space-mobile/#/introduce-page"
        TEACHER_LIST = Api.H5_DOMAIN+"/small-treasure/index.html#/homework/teacher/list"
        ASSIGN_HOMEWORK = Api.H5_DOMAIN+"/small-treasure/index.html#/assign-homework"
        NOT_STOP_STUDY = Api.H5_DOMAIN+"/space-mobile/#/poster"
        HOMEWORK_TEACHER_LIST = Api.H5_DOMAIN+"/qdxt-homework-mobile/#/homework/teacher/list"
        MATCHING_EXERCISES_LIST = Api.H5_DOMAIN+"/qdxt-homework-mobile/#/matching-exercises/list"
        VIDEO_UPLOAD = Api.H5_DOMAIN+"/small-treasure/index.html#/edit-transcribe"
        SUMMER_HOLIDAY = Api.H5_DOMAIN+"/space-mobile/#/summer-activity"
        // The only address that is complete on its own and does not use Api.H5_DOMAIN.
        SOBOT_SEVER = "https://support.example/client?k=YOUR_APP_KEY&wp=1&robotShuntSwitch=1&robotId=YOUR_ROBOT_ID&qtype=2896555"


    }


}
