/*
 * Collects app-wide settings: terminal and app identifiers, H5 page addresses built on
 * Api.H5_DOMAIN, the photo folder and file names, a customer-service address and the
 * knowledge-tree level numbers. The page addresses are plain vals, computed once when the object
 * is first loaded. The photo folder is a getter that rebuilds the path and creates the directory
 * on every read.
 */
package com.calvevan.wisdomwork.utils

import android.os.Environment
import com.project.common.api.Api
import java.io.File

/**
 * The const vals are copied into the calling code at compile time, so code that reads only those
 * does not load the object; reading one of the URL vals does.
 */
object Constant {
    //0代表云班课老师端,1代表云班课学生端,2代表政务端,3代表精准训练家长端,4代表精准训练学生端,5代表精准训练老师端,6代表小贷家长端,7代表小贷老师端
    const val TERMINAL_TYPE = 4
    const val APP_ID = 4

    /**
     * H5 页面地址，在首次访问 Constant 时由 Api.H5_DOMAIN 拼出
     */
    val AGREEMENT: String = Api.H5_DOMAIN + "qdxt/static/html/ai-agreement.html"//用户协议
    val PRIVATE: String = Api.H5_DOMAIN + "qdxt/static/html/ai-private.html"//用户隐私
    val WRONG_BOOK_NEW: String = Api.H5_DOMAIN + "new-wrong-books-app/index.html#/student/wrong-book"//错题本
    val STUDENT_PROFILE: String = Api.H5_DOMAIN + "small-treasure/index.html#/my/student/profile"//个人信息
    val TEACHER_CLASSLIST: String = Api.H5_DOMAIN + "small-treasure/index.html#/my-class"//我的班级
    val TEACHER_HELP: String = Api.H5_DOMAIN + "small-treasure/index.html#/help/index"//帮助
    val STUDENT_LECTUREITEMDETAILS: String = Api.H5_DOMAIN + "small-treasure/index.html#/lecture-item-details"//微课作业详情
    val SUMMER_HOLIDAY: String = Api.H5_DOMAIN + "space-mobile/#/summer-activity"//暑假作业
    val STUDENT_WINDER_HOLIDAY: String = Api.H5_DOMAIN + "space-mobile/#/introduce-page"//寒暑假作业
    /**
     * Ends with a question mark, so callers can append query parameters straight after it.
     */
    val PHOTO_COLLECT_LINES: String = Api.H5_DOMAIN + "new-wrong-books-app/index.html#/knowledge-lines?"//知识点连线

    /**
     * 拍照图片的保存目录，取用时建好
     */
    val PHOTO_BITMAP: String
        get() = File(Environment.getExternalStorageDirectory(), "wisdomwork/photo").apply { mkdirs() }.absolutePath
    const val PHOTO_NAME = "photo.jpg"
    const val PHOTO_PAGE_NAME = "photo_page.jpg"
    // 在线客服，与老师端相同
    const val SOBOT_SEVER = "https://support.example/client?k=YOUR_APP_KEY&wp=1&robotShuntSwitch=1&robotId=YOUR_ROBOT_ID&qtype=2896555"

    /**
     * 知识点树的层级，即 Level2Item 的 itemType
     */
    const val TYPE_LEVEL_0 = 0
    const val TYPE_LEVEL_1 = 1
    const val TYPE_LEVEL_2 = 2
    const val TYPE_LEVEL_3 = 3
}
