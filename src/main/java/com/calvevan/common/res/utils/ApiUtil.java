/*
 * Fetches the Retrofit ApiService through the MVPArms app component reached from the given
 * Context, so the component's repository manager supplies the instance rather than the caller
 * building one.
 */
package com.calvevan.common.res.utils;

import android.content.Context;

import com.jess.arms.utils.ArmsUtils;
import com.calvevan.common.res.api.ApiService;

public class ApiUtil {
    public static ApiService getApiService(Context context) {
        return ArmsUtils.obtainAppComponentFromContext(context)
                .repositoryManager()
                .obtainRetrofitService(ApiService.class);
    }
}
