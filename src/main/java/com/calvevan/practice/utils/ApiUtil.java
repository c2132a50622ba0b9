/*
 * Looks up the ApiService Retrofit proxy through the app component that ArmsUtils reaches from the
 * given Context.
 */
package com.calvevan.practice.utils;

import android.content.Context;

import com.jess.arms.utils.ArmsUtils;
import com.calvevan.practice.api.ApiService;

public class ApiUtil {
    public static ApiService getApiService(Context context) {
        return ArmsUtils.obtainAppComponentFromContext(context).repositoryManager().obtainRetrofitService(ApiService.class);
    }
}
