/*
 * Fetches the classes of the user whose id is stored in SpUtil and saves the id of the first
 * returned class through SpUtil.setClassId, sending the request via HttpManager with the given
 * activity.
 */
package com.calvevan.wisdomwork.utils

import android.app.Activity

import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.utils.SpUtil
import com.calvevan.wisdomwork.entity.UserClassEntity

object FindClassUtils {
    fun queryClass(activity: Activity){
        val flowable = ApiUtil.getApiService(activity).getUserClass(SpUtil.getUserId())
        HttpManager.getInstance().doHttpRequest(activity, flowable,
                object : HttpOnNextListener<List<UserClassEntity?>?>() {
                    override fun onNext(t: List<UserClassEntity?>?) {
                        t?.let {
                            // A null or empty list leaves the stored class id unchanged.
                            if (t.isNotEmpty()) {
                                SpUtil.setClassId(t[0]?.id)
                            }
                        }
                    }
                })
    }
}
