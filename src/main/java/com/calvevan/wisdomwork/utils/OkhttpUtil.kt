package com.calvevan.wisdomwork.utils

import android.os.Handler
import android.os.Looper
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/**
 * Plain OkHttp requests outside the app's Retrofit API (the Youdao whole-page search); the callbacks run on the
 * main thread.
 */
object OkhttpUtil {

    /** The Youdao cloud's address as the app names it; the setting `youdao.host` (a system property) puts another host in its place. */
    private const val YOUDAO_HOST = "https://openapi.youdao.com/"

    private val client = OkHttpClient()
    private val mainHandler = Handler(Looper.getMainLooper())

    /** Posts the map as a form; the reply's text goes to onResponse, a failed call or an HTTP error to onFailure. */
    @JvmStatic
    fun okHttpPost(url: String, paramsMap: Map<String, String>, callBack: CallBackUtil.CallBackString) {
        val form = FormBody.Builder()
        paramsMap.forEach { (key, value) -> form.add(key, value) }
        val target = System.getProperty("youdao.host")?.let { url.replace(YOUDAO_HOST, it) } ?: url
        client.newCall(Request.Builder().url(target).post(form.build()).build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                mainHandler.post { callBack.onFailure(call, e) }
            }

            override fun onResponse(call: Call, response: Response) {
                val text = try {
                    response.use { if (it.isSuccessful) it.body?.string() else null }
                } catch (e: IOException) {
                    null
                }
                mainHandler.post {
                    if (response.isSuccessful && text != null) callBack.onResponse(text)
                    else callBack.onFailure(call, IOException("HTTP " + response.code))
                }
            }
        })
    }
}
