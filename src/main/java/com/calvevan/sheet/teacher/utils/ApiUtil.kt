/*
 * Gives callers the Retrofit ApiService proxy, obtained through the app component's repository
 * manager.
 */
package com.calvevan.sheet.teacher.utils

import android.content.Context
import com.jess.arms.integration.AppManager
import com.jess.arms.utils.ArmsUtils
import com.calvevan.sheet.teacher.api.ApiService

object ApiUtil {

    /**
     * 获取所有的接口
     */
    fun getApiService(): ApiService {
        // An activity must be on top of the app manager's stack, because the app component is
        // reached through its context.
        val activity: Context = AppManager.getAppManager().topActivity
        return ArmsUtils.obtainAppComponentFromContext(activity)
            .repositoryManager()
            .obtainRetrofitService(ApiService::class.java)
    }

}
