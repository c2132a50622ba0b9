/*
 * Gets the work module's Retrofit ApiService from the repository manager of the app component that
 * the given context leads to.
 */
package com.calvevan.work.utils;

import android.content.Context;

import com.jess.arms.utils.ArmsUtils;
import com.calvevan.work.api.ApiService;

public class ApiUtil {
    public static ApiService getApiService(Context context) {
        return ArmsUtils.obtainAppComponentFromContext(context).repositoryManager().obtainRetrofitService(ApiService.class);
    }
}
