/*
 * Holds process-wide mutable settings plus two helpers. One opens a customer-service web page
 * through the router-provided page service. The other, getHost, asynchronously replaces httpHost
 * with the scheme and host of the upload URL returned by the server.
 */
package com.calvevan.common.res.utils

import android.app.Activity
import android.content.Context

import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.calvevan.common.res.router.RouterUtil
import com.calvevan.common.res.router.service.IOpenWebPageService

import java.net.URI

/**
 * 几个重要的设置
 */

object AppConfig {

    var isBigEnding: Boolean = false

    /**
     * 是否被其他手机登陆了账号
     */
    var isOtherLogin: Boolean = false

    /**
     * 云平台地址
     */
    var httpHost = "http://cloud.example"

    /**
     * 开启在线客服
     * @param activity current
     */
    fun openOnlineCustomerService(activity: Activity) {
        RouterUtil.provide(IOpenWebPageService::class.java)
                .openWebPager(activity, "在线客服", "https://support.example/client?k=YOUR_APP_KEY&wp=1&robotShuntSwitch=1&robotId=YOUR_ROBOT_ID&qtype=YOUR_QTYPE")
    }

    fun getHost(context: Context) {
        val service = ApiUtil.getApiService(context)
        val observable = service
                .newGetUploadUrl()
        // httpHost keeps its current value until onNext receives a non-null URL. No onError is
        // overridden here, so a failed request leaves httpHost unchanged.
        HttpManager.getInstance().doHttpRequest(context, observable, object : HttpOnNextListener<String>() {
            override fun onNext(url: String?) {
                if (url != null) {
                    val uri = URI.create(url)
                    httpHost = String.format("%s://%s", uri.scheme, uri.host)
                }
            }
        })
    }

}
