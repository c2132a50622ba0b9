/*
 * A full-screen page picker for homework images. It shows the pages through HomeWorkDialogAdapter
 * under a page title. The adapter reports taps as 0-based indices, and the dialog converts them to
 * 1-based numPage, refreshes the title, tells onPageListener and closes. savePage goes the other
 * way and hands the adapter a 0-based index.
 */
package com.calvevan.summer.view

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import androidx.recyclerview.widget.RecyclerView
import com.luck.picture.lib.tools.ScreenUtils
import com.calvevan.summer.R
import com.calvevan.summer.adapter.HomeWorkDialogAdapter

class HomeWorkDialog(context: Context) :
    AppCompatDialog(context, R.style.CustomDialog), View.OnClickListener,
    HomeWorkDialogAdapter.OnPageListener {
    var onPageListener: OnPageListener? = null
    var numPage = 1
    var mAdapter: HomeWorkDialogAdapter? = null
    var mImgList: MutableList<String>? = null
    /**
     * The span covers only index 1, the first character after the leading one. For "第12页 共3页" only
     * the "1" is colored.
     */
    fun setTitlePage(page: String) {
        val style = SpannableString(page)
        style.setSpan(
            ForegroundColorSpan(Color.parseColor("#3485FF")),
            1,
            2,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        val tvPageNum = findViewById<TextView>(R.id.tv_page_num)
        tvPageNum!!.text = style
    }

    fun saveListData(mDataList: List<String>) {
        // The adapter always receives this same list instance, cleared and refilled on each call.
        mImgList?.clear()
        mImgList?.addAll(mDataList)
        mAdapter?.setNewData(mImgList)
        // The title uses the current numPage, so call savePage before this method to show the
        // right page.
        setTitlePage("第" + numPage + "页 共" + mImgList?.size + "页")
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.iv_close_dialog -> dismiss()
            else -> {
            }
        }
    }

    fun saveOnPageListener(onPageListener: OnPageListener) {
        this.onPageListener = onPageListener
    }

    /**
     * Takes a 1-based page: savePage(3) passes 2 to the adapter. The title is not refreshed here.
     */
    fun savePage(num: Int) {
        numPage = num
        mAdapter?.savePage(num - 1)
    }

    /**
     * Adapter index 0 becomes page 1. Without a listener, the dialog stays open showing the new
     * title.
     */
    override fun saveOnPageNum(num: Int) {
        numPage = num + 1
        setTitlePage("第" + numPage + "页 共" + mImgList?.size + "页")
        if (onPageListener != null) {
            onPageListener!!.saveOnPageListener(numPage)
            dismiss()
        }
    }

    init {
        // Taps outside the window do not close it; the close icon is the view wired to dismiss.
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.dialog_homework_layout)
        mImgList = ArrayList()
        window?.attributes?.gravity = Gravity.CENTER
        window?.attributes?.width = ScreenUtils.getScreenWidth(context)
        window?.attributes?.height = ScreenUtils.getScreenHeight(context)
        mAdapter = HomeWorkDialogAdapter()
        val rvPageLayout = findViewById<RecyclerView>(R.id.page_layout)
        rvPageLayout!!.setAdapter(mAdapter)
        mAdapter?.saveOnPageListener(this)
        // A placeholder title shown until saveListData replaces it with the real count.
        val style = SpannableString("第1页 共3页")
        style.setSpan(
            ForegroundColorSpan(Color.parseColor("#3485FF")),
            1,
            2,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        val tvPageNum = findViewById<TextView>(R.id.tv_page_num)
        tvPageNum!!.text = style
        findViewById<ImageView>(R.id.iv_close_dialog)!!.setOnClickListener(this)
    }

    interface OnPageListener {
        fun saveOnPageListener(num: Int)
    }
}
