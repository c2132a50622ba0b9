/*
 * Looks up the Arms app component through the given context and asks its repository manager for
 * the Retrofit ApiService implementation.
 */
package com.calvevan.wisdomwork.teacher.util

import android.content.Context
import com.jess.arms.utils.ArmsUtils
import com.calvevan.wisdomwork.teacher.api.ApiService

object ApiUtil {
    fun getApiService(context: Context): ApiService {
        val appComponent = ArmsUtils.obtainAppComponentFromContext(context)
        return appComponent.repositoryManager().obtainRetrofitService(ApiService::class.java)
    }
}
