/*
 * Builds a reusable header bar by inflating a common title layout into a RelativeLayout and
 * routing clicks from its title, its left icon and its three right-side controls to optional
 * listener callbacks. Callers choose which controls are visible by passing one of the style
 * constants to setTitleStyle. That stored style also decides whether title clicks reach the title
 * listener. The text, color and image setters write straight into the inflated children, so they
 * rely on init having run in the constructor.
 */
package com.calvevan.sheet.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.calvevan.sheet.R

class TitleView : RelativeLayout, View.OnClickListener {

    /**
     * Style codes passed to setTitleStyle; each one selects which of the right text, drop-down
     * indicator, left icon, right icon and right button are shown.
     */
    companion object {
        const val TITLE_STYLE_1 = 1 //只有标题
        const val TITLE_STYLE_2 = 2 //标题和右边按纽
        const val TITLE_STYLE_3 = 3 //标题和下拉选择框
        const val TITLE_STYLE_4 = 4 //标题和右边iconTv
        const val TITLE_STYLE_5 = 5 // 标题和右边按纽和下拉选择框
        const val TITLE_STYLE_6 = 6 // 标题无右边按纽无下拉选择框
        const val TITLE_STYLE_7 = 7 // 标题带左叉的清空
        const val TITLE_STYLE_8 = 8 // 完全不显示右边区域
        const val TITLE_STYLE_9 = 9 // 下拉框条件
        const val TITLE_STYLE_10 = 10 // 文字按钮
    }

    /**
     * Every constructor ends in init, so the child views exist before any setter can be called.
     */
    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    /**
     * Starts at 0, which matches no style constant. Until setTitleStyle runs, the layout's own
     * visibilities apply and title clicks are dropped.
     */
    private var mStyle = 0 //操作样式
    /**
     * Each listener slot holds at most one callback. Setting a new one replaces the old one, and
     * null means no callback is made.
     */
    private var mLeftClickListener: LeftClickListener? = null
    private var mRightClickListener: RightClickListener? = null
    private var mTitleClickListener: TitleClickListener? = null

    private fun init(context: Context) {
        // Inflation must come first: the layout is attached to this view, and the findViewById
        // calls below look up its children.
        LayoutInflater.from(context).inflate(getLayoutID(), this, true)
        // All five clickable children report to this view's onClick, which dispatches by view ID.
        findViewById<TextView>(R.id.tv_text_right).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_title).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_close_left).setOnClickListener(this)
        findViewById<ImageView>(R.id.tv_ic_right).setOnClickListener(this)
        findViewById<Button>(R.id.btn_text_right).setOnClickListener(this)
    }

    private fun getLayoutID(): Int {
        return R.layout.view_common_title
    }

    /**
     * Views with other IDs fall through the when and are ignored. The right text, right icon and
     * right button all share onRightTextClick, so one RightClickListener serves whichever of them
     * is visible.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.ll_title -> {
                onTitleTextClick()
            }

            R.id.iv_close_left -> {
                onLeftIconClick()
            }

            R.id.tv_text_right -> {
                onRightTextClick()
            }

            R.id.tv_ic_right -> {
                onRightTextClick()
            }

            R.id.btn_text_right -> {
                onRightTextClick()
            }
        }
    }

    /**
     * Public so callers can trigger the right action directly; it does nothing when no listener is
     * set.
     */
    fun onRightTextClick() {
        if (mRightClickListener != null) {
            mRightClickListener!!.onRightClick()
        }
    }

    fun onTitleTextClick() {
        if (mTitleClickListener != null) {
            // For example, after setTitleStyle(TITLE_STYLE_1) the click is swallowed even with a
            // listener set, while after TITLE_STYLE_3 it is passed on.
            if (mStyle == TITLE_STYLE_3 || mStyle == TITLE_STYLE_5 || mStyle == TITLE_STYLE_9) {
                mTitleClickListener!!.onTitleClick()
            }
        }
    }

    /**
     * Marks the title TextView as selected; nothing in this class clears the flag again.
     */
    fun setLimitSelected() {
        findViewById<TextView>(R.id.tv_title).isSelected = true
    }

    /**
     * Stores the style first so that onTitleTextClick sees it, then changes only the views each
     * branch names. All other views keep whatever visibility they had, so switching from
     * TITLE_STYLE_6 to TITLE_STYLE_1 leaves the left icon hidden. Values outside 1 to 10 are
     * stored but change no view.
     */
    fun setTitleStyle(style: Int) {
        mStyle = style
        if (style == TITLE_STYLE_1) {
            findViewById<TextView>(R.id.tv_text_right).visibility = GONE
            findViewById<ImageView>(R.id.iv_select).visibility = GONE
        } else if (style == TITLE_STYLE_2) {
            findViewById<TextView>(R.id.tv_text_right).visibility = VISIBLE
            findViewById<ImageView>(R.id.iv_select).visibility = GONE
        } else if (style == TITLE_STYLE_3) {
            findViewById<TextView>(R.id.tv_text_right).visibility = GONE
            findViewById<ImageView>(R.id.iv_select).visibility = VISIBLE
        } else if (style == TITLE_STYLE_4) {

        } else if (style == TITLE_STYLE_5) {
            findViewById<TextView>(R.id.tv_text_right).visibility = VISIBLE
            findViewById<ImageView>(R.id.iv_select).visibility = VISIBLE
        } else if (style == TITLE_STYLE_6) {
            findViewById<TextView>(R.id.tv_text_right).visibility = GONE
            findViewById<ImageView>(R.id.iv_select).visibility = GONE
            findViewById<ImageView>(R.id.iv_close_left).visibility = GONE
        } else if (style == TITLE_STYLE_7) {
            findViewById<TextView>(R.id.tv_text_right).visibility = GONE
            findViewById<ImageView>(R.id.iv_select).visibility = GONE
            findViewById<ImageView>(R.id.iv_close_left).visibility = VISIBLE
            findViewById<ImageView>(R.id.tv_ic_right).visibility = VISIBLE
        } else if (style == TITLE_STYLE_8) {
            findViewById<ImageView>(R.id.iv_close_left).visibility = GONE
            findViewById<TextView>(R.id.tv_text_right).visibility = GONE
            findViewById<ImageView>(R.id.iv_select).visibility = GONE
        } else if (style == TITLE_STYLE_9) {
            findViewById<TextView>(R.id.tv_text_right).visibility = GONE
            findViewById<ImageView>(R.id.iv_select).visibility = VISIBLE

            findViewById<TextView>(R.id.tv_text_right).visibility = GONE
            findViewById<ImageView>(R.id.tv_ic_right).visibility = VISIBLE
        } else if (style == TITLE_STYLE_10) {
            findViewById<TextView>(R.id.tv_text_right).visibility = GONE
            findViewById<ImageView>(R.id.iv_select).visibility = GONE

            findViewById<TextView>(R.id.tv_text_right).visibility = GONE
            findViewById<ImageView>(R.id.tv_ic_right).visibility = GONE
            findViewById<Button>(R.id.btn_text_right).visibility = VISIBLE
        }
    }

    fun setTitle(title: String) {
        findViewById<TextView>(R.id.tv_title).text = title
    }

    fun setRightText(text: String) {
        findViewById<TextView>(R.id.tv_text_right).text = text
    }

    /**
     * Reads back whatever text the right TextView currently shows, converted to a String.
     */
    fun getRightText(): String {
        return findViewById<TextView>(R.id.tv_text_right).text.toString()
    }

    fun setRightTextColor(color: Int) {
        findViewById<TextView>(R.id.tv_text_right).setTextColor(color)
    }

    /**
     * Sets the image of the right icon view, which also forwards its clicks to the right listener.
     */
    fun setRightResource(resId: Int) {
        findViewById<ImageView>(R.id.tv_ic_right).setImageResource(resId)
    }

    /**
     * Sets the image of iv_select, the indicator that styles 3, 5 and 9 make visible.
     */
    fun setTitleResource(resId: Int) {
        findViewById<ImageView>(R.id.iv_select).setImageResource(resId)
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

    /**
     * The left icon calls the left listener if one is set, otherwise it triggers back navigation.
     * The view's context must be an Activity, or the cast throws ClassCastException.
     */
    fun onLeftIconClick() {
        if (mLeftClickListener != null) {
            mLeftClickListener!!.onLeftClick()
            return
        }
        (context as Activity).onBackPressed()
    }

    /**
     * 处理标题左侧点击事件
     */
    interface LeftClickListener {
        fun onLeftClick()
    }

    /**
     * 处理标题右侧点击事件
     */
    interface RightClickListener {
        /**
         * Called alike for clicks on the right text, the right icon or the right button.
         */
        fun onRightClick()
    }

    /**
     * 处理标题点击事件
     */
    interface TitleClickListener {
        /**
         * Only reached while the stored style is TITLE_STYLE_3, TITLE_STYLE_5 or TITLE_STYLE_9.
         */
        fun onTitleClick()
    }
}
