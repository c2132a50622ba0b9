/*
 * Holds the view-type ids that row providers return from viewType(), and web page addresses formed
 * by appending routes to Api.H5_DOMAIN.
 */
package com.calvevan.manager.utils

import com.project.common.api.Api

object Constant {
        /**
         * The three type ids must differ, since the adapter picks a row's provider by matching
         * these values.
         */
        val TYPE_COUNT = 0xFF01                                 //管理员工作量统计

        val TYPE_DATA = 0xFF02                                 //登录趋势统计图表

        val TYPE_ACTIVITY = 0xFF03                             //活动列表


        @JvmField var MANAGER_PROFILE = Api.H5_DOMAIN + "/small-treasure/index.html#/my/teacher/profile"

        @JvmField var MANAGER_HELP = Api.H5_DOMAIN + "/small-treasure/index.html#/help/index"

        @JvmField var MANAGER_WINDER_HOLIDAY = Api.H5_DOMAIN + "space-mobile/#/introduce-page"

        @JvmField var MANAGER_DATA = Api.H5_DOMAIN + "space-mobile/#/intelligent-work"

        @JvmField var NOT_STOP_STUDY = Api.H5_DOMAIN + "/space-mobile/#/poster"

        var MANAGER_HOMEWORD_COUNT = Api.H5_DOMAIN + "/space-mobile/#/job-account"

        @JvmField var SUMMER_HOLIDAY = Api.H5_DOMAIN + "/space-mobile/#/summer-activity"
}
