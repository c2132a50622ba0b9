/*
 * Gets the Retrofit-backed ApiService from the repository manager of the app component found
 * through the given Context.
 */
package com.calvevan.parents.utils

import android.content.Context
import com.jess.arms.utils.ArmsUtils
import com.calvevan.parents.api.ApiService

/**
 * ApiService
 */
object ApiUtil {

    fun getApiService(context: Context): ApiService {
        return ArmsUtils.obtainAppComponentFromContext(context).repositoryManager().obtainRetrofitService(ApiService::class.java)
    }
}
