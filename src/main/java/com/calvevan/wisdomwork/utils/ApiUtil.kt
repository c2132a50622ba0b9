/*
 * Gets the Retrofit ApiService from the app component's repository manager, using either a given
 * context or the current activity.
 */
package com.calvevan.wisdomwork.utils

import android.content.Context

import com.jess.arms.integration.AppManager
import com.jess.arms.utils.ArmsUtils
import com.calvevan.wisdomwork.api.ApiService

object ApiUtil {
    fun getApiService(context: Context):ApiService{
        return ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
                .obtainRetrofitService(ApiService::class.java)
    }

    /**
     * Resolves through whichever activity AppManager reports as current, so an activity must be
     * tracked.
     */
    fun getApiService():ApiService{
        return ArmsUtils.obtainAppComponentFromContext(AppManager.getAppManager().currentActivity).repositoryManager()
                .obtainRetrofitService(ApiService::class.java)
    }
}
