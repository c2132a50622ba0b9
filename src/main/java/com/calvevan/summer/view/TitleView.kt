/*
 * Title bar that inflates view_summer_easy_title into itself and routes taps on four child views
 * through one onClick switch. The left close icon goes to the left listener, or to the hosting
 * Activity's back press when none is set. The right text and the change text both go to the right
 * listener. Title taps reach the title listener only for styles 2 to 4, so setTitleStyle must be
 * called first. Because mStyle starts at 0, which matches no style, title taps are ignored until
 * then.
 */
package com.calvevan.summer.view

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.calvevan.summer.R

class TitleView : RelativeLayout, View.OnClickListener,
    ImageDragRectLayout.OnIconTagClickListener {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Starts at 0, which matches no TITLE_STYLE constant, so title taps do nothing until
     * setTitleStyle is called.
     */
    private var mStyle: Int = 0

    private var mLeftClickListener: LeftClickListener? = null

    private var mRightClickListener: RightClickListener? = null

    private var mTitleClickListener: TitleClickListener? = null

    companion object {
        const val TITLE_STYLE_1: Int = 1

        const val TITLE_STYLE_2: Int = 2

        const val TITLE_STYLE_3: Int = 3

        const val TITLE_STYLE_4: Int = 4
    }

    override fun onClick(v: View) {
        // Dispatches by child id; these are the four views registered in init.
        when (v.id) {
            R.id.iv_close_left -> {
                onLeftIconClick()
            }
            R.id.tv_text_right -> {
                onRightTextClick()
            }
            // The change text shares the right-text action, so both reach the same
            // RightClickListener.
            R.id.tv_text_change -> {
                onRightTextClick()
            }
            R.id.ll_title -> {
                onTitleTextClick()
            }

        }
    }


    /**
     * Style 1, or any unset or unknown style, falls through to empty branches and the title
     * listener is not called.
     */
    fun onTitleTextClick() {
        when (mStyle) {
            TITLE_STYLE_2, TITLE_STYLE_3, TITLE_STYLE_4 -> {
                if (mTitleClickListener != null) {
                    mTitleClickListener!!.onTitleClick()
                }
            }
            TITLE_STYLE_1 -> {

            }
            else -> {
            }
        }
    }

    fun onRightTextClick() {
        if (mRightClickListener != null) {
            mRightClickListener!!.onRightClick()
        }

    }

    private val layoutID: Int
        get() = R.layout.view_summer_easy_title


    /**
     * With no primary constructor, this block runs in each of the three constructors right after
     * the super call.
     */
    init {
        init(context)
    }

    private fun init(context: Context) {
        // attachToRoot is true, so the inflated children become children of this layout and
        // findViewById on this view finds them.
        LayoutInflater.from(context).inflate(layoutID, this, true)
        findViewById<LinearLayout>(R.id.ll_title).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_close_left).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_text_right).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_text_change).setOnClickListener(this)
    }

    /**
     * Required by OnIconTagClickListener; the position is ignored.
     */
    override fun setOnIconTagClickListener(position: Int) {

    }

    /**
     * Puts the title TextView into its selected state, which drives any selected-state styling
     * defined in its layout.
     */
    fun setLimitSelected() {
        findViewById<TextView>(R.id.tv_title)!!.isSelected = true
    }

    /**
     * Style 1 hides the right text and select icon, styles 2 and 3 show both, and style 4 also
     * shows the change text. No style hides the change text again. Other values only update
     * mStyle.
     */
    fun setTitleStyle(style: Int) {
        mStyle = style
        if (style == TITLE_STYLE_1) {
            findViewById<TextView>(R.id.tv_text_right)!!.visibility = GONE
            findViewById<ImageView>(R.id.iv_select)!!.visibility = View.GONE
        } else if (style == TITLE_STYLE_2) {
            findViewById<TextView>(R.id.tv_text_right)!!.visibility = VISIBLE
            findViewById<ImageView>(R.id.iv_select)!!.visibility = View.VISIBLE


        } else if (style == TITLE_STYLE_3) {
            findViewById<TextView>(R.id.tv_text_right)!!.visibility = VISIBLE
            findViewById<ImageView>(R.id.iv_select)!!.visibility = View.VISIBLE
        } else if (style == TITLE_STYLE_4) {
            findViewById<TextView>(R.id.tv_text_right)!!.visibility = VISIBLE
            findViewById<ImageView>(R.id.iv_select)!!.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_text_change).visibility = VISIBLE
        }
    }

    fun setTitle(title: String) {
        // Colors only the first character with a fixed color: "Summer" renders "S" in that color
        // and the rest unchanged. An empty title is skipped because the 0 to 1 span would be out
        // of range.
        val ss = SpannableString(title)
        // 首字着色
        if (title.isNotEmpty()) {
            ss.setSpan(ForegroundColorSpan(Color.parseColor("#3485FF")), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        findViewById<TextView>(R.id.tv_title)!!.text = ss
    }

    fun setRightText(text: String) {
        findViewById<TextView>(R.id.tv_text_right)!!.text = text
    }

    fun getRightText(): String {
        return findViewById<TextView>(R.id.tv_text_right).text.toString()
    }

    //设置标题右侧文本颜色（颜色资源）
    fun setRightTextColor(color: Int) {
        // color is a color resource id resolved through resources, not a packed ARGB value.
        findViewById<TextView>(R.id.tv_text_right)!!.setTextColor(context.resources.getColor(color))
    }

    /**
     * 设置ImageView
     */
    fun setTitleResource(resourceId: Int) {
        findViewById<ImageView>(R.id.iv_select).setImageResource(resourceId)
    }

    fun setOnLeftClickListener(listener: LeftClickListener) {
        mLeftClickListener = listener
    }

    fun setOnRightClickListener(listener: RightClickListener) {
        mRightClickListener = listener
    }

    fun setOnTitleClickListener(listener: TitleClickListener) {
        mTitleClickListener = listener
    }

    interface LeftClickListener {
        fun onLeftClick()
    }

    interface RightClickListener {
        fun onRightClick()
    }

    interface TitleClickListener {
        fun onTitleClick()
    }

    /**
     * A set listener takes precedence and the return stops the back press from also running.
     * Without a listener, the view's context must be an Activity for the fallback back press.
     */
    fun onLeftIconClick() {

        if (mLeftClickListener != null) {
            mLeftClickListener!!.onLeftClick()
            return
        }
        (context as Activity).onBackPressed()

    }


}
