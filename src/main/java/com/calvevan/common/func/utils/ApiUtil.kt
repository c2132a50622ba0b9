/*
 * Hands out the ApiService instance for any Context by asking the app component's repository
 * manager for a Retrofit service built from that interface.
 */
package com.calvevan.common.func.utils

import android.content.Context

import com.jess.arms.utils.ArmsUtils
import com.calvevan.common.func.api.ApiService

object ApiUtil {

    fun getApiService(context: Context): ApiService {
        return ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
            .obtainRetrofitService(ApiService::class.java)
    }

}
