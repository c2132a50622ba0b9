/*
 * Gets the Retrofit ApiService from the repository manager of the app component that the given
 * context leads to.
 */
package com.calvevan.thirdparty.utils

import android.content.Context

import com.jess.arms.utils.ArmsUtils
import com.calvevan.thirdparty.api.ApiService

object ApiUtil {

    fun getApiService(context: Context): ApiService {
        return ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
            .obtainRetrofitService(ApiService::class.java)
    }

}
