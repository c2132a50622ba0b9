/*
 * Looks up the app's Retrofit-backed ApiService through the Arms app component's repository
 * manager, from either a given Context or the current top activity.
 */
package com.calvevan.sheet.utils

import android.content.Context
import com.jess.arms.integration.AppManager
import com.jess.arms.utils.ArmsUtils
import com.calvevan.sheet.api.ApiService

object ApiUtil {

    fun getApiService(context: Context):ApiService{
        return ArmsUtils.obtainAppComponentFromContext(context).repositoryManager().obtainRetrofitService(ApiService::class.java)
    }

    /**
     * Uses the activity that AppManager reports as topmost as the context, so it depends on an
     * activity being on top when called.
     */
    fun getApiService():ApiService{
        return ArmsUtils.obtainAppComponentFromContext(AppManager.getAppManager().topActivity)
            .repositoryManager().obtainRetrofitService(ApiService::class.java)
    }
}
