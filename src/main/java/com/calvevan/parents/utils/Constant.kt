/*
 * Holds app-wide constants: three type codes and two client identifiers set when the object is
 * first used, a child-id key, and page addresses made by prefixing Api.H5_DOMAIN. Most fields are
 * public vars, so any caller can reassign them for the whole process.
 */
package com.calvevan.parents.utils

import com.project.common.api.Api

object Constant {
    /**
     * Property initializers and the init block run in declaration order, so the init block below
     * overwrites these starting values; once the object is ready the type codes are 0xff01, 0xff02
     * and 0xff03.
     */
    var TYPE_CAMERA = 0xff01
        private set
    var TYPE_HOLIDAY = 0
        private set
    var TYPE_COUNT = 0
        private set
    var TERMINAL_TYPE = 0
    var APP_ID = 0

    init {
        TYPE_CAMERA = 0xff01
        TYPE_HOLIDAY = 0xff02
        TYPE_COUNT = 0xff03

        TYPE_CAMERA = 0xff01
        TYPE_HOLIDAY = 0xff02
        TYPE_COUNT = 0xff03

        //0代表云班课老师端,1代表云班课学生端,2代表政务端,3代表精准训练家长端,4代表精准训练学生端,5代表精准训练老师端,6代表小贷家长端,7代表小贷老师端
        TERMINAL_TYPE = 3
        APP_ID = 4
    }

    val CHILD_NEWID: String = "slaveId"//家长端选择的孩子ID
    @JvmField
    var PARENTS_WINDER_HOLIDAY: String = Api.H5_DOMAIN + "space-mobile/#/introduce-page"//寒暑假作业点击更多
    @JvmField
    var NOT_STOP_STUDY: String = Api.H5_DOMAIN + "/space-mobile/#/poster"//不停歇学
    @JvmField
    var PARENTS_PROFILE: String = Api.H5_DOMAIN + "qdxt-homework-mobile/#/my/parent/profile"//个人信息
    @JvmField
    var AGREEMENT: String = Api.H5_DOMAIN + "qdxt/static/html/ai-agreement.html"//用户协议
    @JvmField
    var PRIVATE: String = Api.H5_DOMAIN + "qdxt/static/html/ai-private.html"//用户隐私
    @JvmField
    var PARENTS_WORK: String = Api.H5_DOMAIN + "qdxt-homework-mobile/#/homework/patriarch/list"//查看更多作业
    @JvmField
    var PARENTS_EXERCISES: String = Api.H5_DOMAIN + "qdxt-homework-mobile/#/patriarch/matching-exercises/list"//课后精准训练
    @JvmField
    val PARENTS_CHILDLIST: String = Api.H5_DOMAIN + "qdxt-homework-mobile/#/my/parent/childList"//我的子女页面
    @JvmField
    val PARENTS_BINDCHILD: String = Api.H5_DOMAIN + "qdxt-homework-mobile/#/my/parent/addChild"//绑定子女

}
