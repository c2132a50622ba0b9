/*
 * Looks up the app-wide component from the Context and asks its repository manager for a Retrofit
 * implementation of ApiService.
 */
package com.calvevan.selflearn.utils

import android.content.Context
import com.jess.arms.utils.ArmsUtils
import com.calvevan.selflearn.api.ApiService

object ApiUtil{

    fun getApiService( context: Context): ApiService {
       return ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
               .obtainRetrofitService(ApiService::class.java)
    }
}
