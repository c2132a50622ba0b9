/*
 * A WebView set up in init, so both constructors share the setup: JavaScript is on and the
 * background is transparent. Each load first sets the text zoom percentage; for example, 120 shows
 * text at 120 percent.
 */
package com.calvevan.wisdomwork.widget

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * 显示题目 HTML（含公式）的 WebView
 */
class MathJaxView : WebView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    init {
        settings.javaScriptEnabled = true
        setBackgroundColor(0)
    }

    /**
     * 显示一段 HTML，textSize 为正文字号的百分比
     */
    fun setData(html: String?, textSize: Int) {
        settings.textZoom = textSize
        // A null HTML string loads an empty page instead of failing.
        loadDataWithBaseURL(null, html ?: "", "text/html", "utf-8", null)
    }

    /**
     * 打开一个 HTML 页面，textSize 为正文字号的百分比
     */
    fun setUrl(url: String?, textSize: Int) {
        settings.textZoom = textSize
        // A null url still changes the zoom but leaves the current page as it is.
        if (url != null) loadUrl(url)
    }
}
