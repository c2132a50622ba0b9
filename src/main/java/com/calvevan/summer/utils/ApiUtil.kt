/*
 * Returns the Retrofit ApiService from the repository manager of the app component behind the
 * context, and throws if that manager is null.
 */
package com.calvevan.summer.utils

import android.content.Context
import com.jess.arms.utils.ArmsUtils
import com.calvevan.summer.api.ApiService

object ApiUtil {
    fun getApiService(context: Context): ApiService {
        return ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
            ?.obtainRetrofitService<ApiService>(ApiService::class.java)!!
    }
}
