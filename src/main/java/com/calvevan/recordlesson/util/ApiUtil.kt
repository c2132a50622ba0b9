/*
 * Gets the Retrofit ApiService from the app component that ArmsUtils reaches through the given
 * Context.
 */
package com.calvevan.recordlesson.util

import android.content.Context
import com.jess.arms.utils.ArmsUtils
import com.calvevan.recordlesson.api.ApiService

object ApiUtil {

    fun getApiService(context: Context): ApiService {
        return ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
            .obtainRetrofitService(ApiService::class.java)
    }
}
