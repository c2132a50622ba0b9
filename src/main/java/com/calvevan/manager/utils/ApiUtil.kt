/*
 * Gets the Retrofit ApiService from the repository manager of the app component that is reached
 * through the given context.
 */
package com.calvevan.manager.utils

import android.content.Context
import com.jess.arms.utils.ArmsUtils
import com.calvevan.manager.api.ApiService

object ApiUtil {
    fun getApiService(context: Context): ApiService {
        return ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
            .obtainRetrofitService(ApiService::class.java)
    }
}
