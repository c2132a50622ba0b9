/*
 * Acts as the PDF viewer's scroll handle. setupLayout adds it at the viewer's right edge. Each
 * scroll shows it and moves it down the viewer in step with the scroll position. hideDelayed hides
 * it after 1000 ms, unless a later scroll cancels that first.
 */
package com.calvevan.wisdomwork.widget

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.RelativeLayout
import android.widget.TextView
import com.github.barteksc.pdfviewer.PDFView
import com.github.barteksc.pdfviewer.scroll.ScrollHandle

/**
 * PDF 预览右侧的页码滑块，随滚动移动，停下一秒后隐藏
 */
class PDFScrollHandle(context: Context) : TextView(context), ScrollHandle {
    private var pdfView: PDFView? = null
    private val hideRunnable = Runnable { hide() }

    init {
        gravity = Gravity.CENTER
        setTextColor(Color.BLACK)
        setBackgroundColor(Color.LTGRAY)
        setPadding(24, 12, 24, 12)
        visibility = INVISIBLE
    }

    override fun setupLayout(pdfView: PDFView) {
        val lp = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        pdfView.addView(this, lp)
        this.pdfView = pdfView
    }

    override fun destroyLayout() {
        pdfView?.removeView(this)
    }

    override fun setScroll(position: Float) {
        // When the handle is already shown, any pending hide is cancelled, so it stays up while
        // scrolling continues.
        if (!shown()) show() else removeCallbacks(hideRunnable)
        // Example: a 2000 px viewer, a 100 px handle and position 0.5 give y = 1900 times 0.5 =
        // 950. Before setupLayout there is no viewer, and y is left as it is.
        pdfView?.let { y = (it.height - height) * position }
    }

    override fun setPageNum(pageNum: Int) {
        text = pageNum.toString()
    }

    override fun shown(): Boolean = visibility == VISIBLE

    override fun show() {
        visibility = VISIBLE
    }

    override fun hide() {
        visibility = INVISIBLE
    }

    override fun hideDelayed() {
        postDelayed(hideRunnable, 1000)
    }
}
