/*
 * Hosts a WebView for the online service page. Its URL arrives as the "url" intent extra, which
 * the companion startActivity sets. setupView turns on JavaScript and DOM storage, blocks file
 * access, disables caching, uses a wide viewport, and keeps link navigation inside the WebView.
 */
package com.calvevan.common.res.activity

import android.content.Context
import android.content.Intent
import android.os.Build
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.project.common.base.BasicActivity
import com.calvevan.common.res.R

/**
 * 在线客服
 */
class ServiceActivity : BasicActivity() {
    override fun getLayoutId(): Int {
        return R.layout.public_activity_service
    }

    override fun setupView() {
        // Reads the same key the companion writes; the value can be null because startActivity
        // accepts a nullable url.
        val url = intent.getStringExtra("url")
        findViewById<WebView>(R.id.webview).apply {
            settings.apply {
                javaScriptEnabled = true
                domStorageEnabled = true
                // 不允许访问文件
                allowFileAccess = false
                setAppCacheEnabled(false)
                // Together with the disabled app cache, this makes each load fetch from the
                // network rather than a stored copy.
                cacheMode = WebSettings.LOAD_NO_CACHE
                loadWithOverviewMode = true
                useWideViewPort = true
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Applied only from API 21, where this setting exists; it lets HTTP resources
                    // load inside HTTPS pages.
                    mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
                }

            }
            webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(
                    view: WebView,
                    request: WebResourceRequest
                ): Boolean {
                    // Returning false lets the WebView load each followed link itself instead of
                    // handing it to another app.
                    return false
                }

            }
            loadUrl(url)
        }
    }

    companion object {
        fun startActivity(context: Context, url: String?) {
            val intent = Intent(context, ServiceActivity::class.java)
                .apply {
                    putExtra("url", url)
                }
            context.startActivity(intent)
        }
    }
}
