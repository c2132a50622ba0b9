/*
 * Reusable title bar that inflates view_easy_title and routes taps on five of its children through
 * one onClick to three optional listeners. setTitleStyle stores a style number and toggles which
 * children are visible, and that stored number also decides whether title taps reach the title
 * listener, which happens only in styles 3, 5 and 9. The text, color and image setters look up
 * their child by id on every call. Pick a style before relying on title taps, because the default
 * value 0 drops them.
 */
package com.calvevan.parents.view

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
import com.calvevan.parents.R

class TitleView : RelativeLayout, View.OnClickListener {

    /**
     * Style from the last setTitleStyle call; it starts at 0, which matches no TITLE_STYLE
     * constant, so title taps are dropped until a style is set.
     */
    private var mStyle = 0

    /**
     * Each listener stays null until its setter runs; the setters accept only non-null values, so
     * a listener can be replaced but not cleared.
     */
    private var mTitleClickListener: TitleClickListener? = null
    private var mLeftClickListener: LeftClickListener? = null
    private var mRightClickListener: RightClickListener? = null

    interface TitleClickListener {
        fun onTitleClick()
    }

    interface LeftClickListener {
        fun onLeftClick()
    }

    interface RightClickListener {
        fun onRightClick()
    }

    /**
     * The layout that init inflates, whichever constructor is used.
     */
    private val layoutID: Int
        get() = R.layout.view_easy_title

    /**
     * All three constructors end in init; attrs and defStyleAttr go only to the superclass, so no
     * XML attribute configures this bar.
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

    private fun init(context: Context) {
        // Inflation has to come first, because the five children looked up below exist only once
        // the layout is attached to this view.
        LayoutInflater.from(context).inflate(layoutID, this, true)
        findViewById<TextView>(R.id.tv_text_right).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_title).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_close_left).setOnClickListener(this)
        findViewById<ImageView>(R.id.tv_ic_right).setOnClickListener(this)
        findViewById<Button>(R.id.btn_text_right).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // Dispatches on the view id; the three right-side views all go to onRightTextClick, so the
        // right listener cannot tell which one was tapped, and any other id does nothing.
        val i = v.id
        if (i == R.id.ll_title) {
            onTitleTextClick()

        } else if (i == R.id.iv_close_left) {
            // The left icon goes to the left listener if one is set, else back through the host,
            // so the context must then be an Activity or the cast throws.
            onLeftIconClick()

        } else if (i == R.id.tv_text_right) {
            onRightTextClick()

        } else if (i == R.id.tv_ic_right) {
            onRightTextClick()

        } else if (i == R.id.btn_text_right) {
            onRightTextClick()

        }
    }

    /**
     * 左边点击事件
     *
     */
    fun onLeftIconClick() {
        // The early return stops onBackPressed from also running once the listener has handled the
        // tap.
        if (mLeftClickListener != null) {
            mLeftClickListener!!.onLeftClick()
            return
        }
        (context as Activity).onBackPressed()
    }

    fun onRightTextClick() {
        // With no right listener, right-side taps do nothing; the method is public, so callers can
        // also trigger it directly.
        if (mRightClickListener != null) {
            mRightClickListener!!.onRightClick()
        }
    }

    fun onTitleTextClick() {
        if (mTitleClickListener != null) {
            // Only styles 3, 5 and 9 forward title taps, and these are the styles that make
            // iv_select visible; with style 2, for example, taps are ignored even when a listener
            // is set.
            if (mStyle == TITLE_STYLE_3 || mStyle == TITLE_STYLE_5 || mStyle == TITLE_STYLE_9) {
                mTitleClickListener!!.onTitleClick()
            }
        }
    }

    fun setLimitSelected() {
        // Sets only the title's selected state; nothing in this class clears it again.
        val textView = findViewById<TextView>(R.id.tv_title)
        textView.isSelected = true
    }

    /**
     * 设置titleView的样式
     *
     * @param style 设置titleView的样式
     */
    fun setTitleStyle(style: Int) {
        // Each branch changes only the views it names and leaves the rest as they were, so styles
        // do not reset one another: after style 6 hides iv_close_left, switching to style 2 leaves
        // it hidden. Style 4 only stores mStyle, and styles 6 and 8 hide the same three views.
        mStyle = style
        if (style == TITLE_STYLE_1) {
            findViewById<TextView>(R.id.tv_text_right).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_select).visibility = View.GONE
        } else if (style == TITLE_STYLE_2) {
            findViewById<TextView>(R.id.tv_text_right).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_select).visibility = View.GONE

        } else if (style == TITLE_STYLE_3) {
            findViewById<TextView>(R.id.tv_text_right).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_select).visibility = View.VISIBLE

        } else if (style == TITLE_STYLE_4) {


        } else if (style == TITLE_STYLE_5) {
            findViewById<TextView>(R.id.tv_text_right).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_select).visibility = View.VISIBLE

        } else if (style == TITLE_STYLE_6) {
            findViewById<TextView>(R.id.tv_text_right).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_select).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_close_left).visibility = View.GONE


        } else if (style == TITLE_STYLE_7) {
            findViewById<TextView>(R.id.tv_text_right).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_select).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_close_left).visibility = View.VISIBLE
            // tv_ic_right is shown by styles 7 and 9 and hidden only by style 10.
            findViewById<ImageView>(R.id.tv_ic_right).visibility = View.VISIBLE

        } else if (style == TITLE_STYLE_8) {
            findViewById<ImageView>(R.id.iv_close_left).visibility = View.GONE
            findViewById<TextView>(R.id.tv_text_right).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_select).visibility = View.GONE


        } else if (style == TITLE_STYLE_9) {
            findViewById<TextView>(R.id.tv_text_right).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_select).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_text_right).visibility = View.GONE
            findViewById<ImageView>(R.id.tv_ic_right).visibility = View.VISIBLE

        } else if (style == TITLE_STYLE_10) {
            findViewById<TextView>(R.id.tv_text_right).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_select).visibility = View.GONE
            findViewById<TextView>(R.id.tv_text_right).visibility = View.GONE
            findViewById<ImageView>(R.id.tv_ic_right).visibility = View.GONE
            // btn_text_right is shown only here, and no style hides it again.
            findViewById<Button>(R.id.btn_text_right).visibility = View.VISIBLE
        }
    }

    /**
     * 设置标题
     *
     * @param title 标题名称
     */
    fun setTitle(title: String) {
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        tvTitle.text = title
    }

    /**
     * 设置右边文字
     *
     * @param rightText 右边文字
     */
    fun setRightText(rightText: String) {
        val tvRightText = findViewById<TextView>(R.id.tv_text_right)
        tvRightText.text = rightText
    }

    fun getRightText():String{
        val tvRightText = findViewById<TextView>(R.id.tv_text_right)
        // Returns the stored text even while the current style hides the right text view.
        return tvRightText.text.toString()
    }
    /**
     * 设置右边文字颜色
     *
     * @param color 右边文字颜色
     */
    fun setRightTextColor(color: Int) {
        val tvRightText = findViewById<TextView>(R.id.tv_text_right)
        // Expects a resolved ARGB color int, not an R.color id, which would be taken as a raw
        // color value.
        tvRightText.setTextColor(color)
    }

    /**
     * 设置右方图标图片
     *
     * @param resId 图片id
     */
    fun setRightResource(resId: Int) {
        val tvIcRight = findViewById<ImageView>(R.id.tv_ic_right)
        // Changes only the image; whether tv_ic_right is visible depends on the style.
        tvIcRight.setImageResource(resId)
    }

    /**
     * 设置标题图片
     *
     * @param resId 图片id
     */
    fun setTitleResource(resId: Int) {
        val ivSelect = findViewById<ImageView>(R.id.iv_select)
        // iv_select is the image that styles 3, 5 and 9 show, the same styles that forward title
        // taps.
        ivSelect.setImageResource(resId)
    }

    /**
     * 左边点击事件监听器
     *
     * @param listener 左边点击事件监听器
     */
    fun setOnLeftClickListener(listener: LeftClickListener) {
        // Replaces any earlier left listener.
        mLeftClickListener = listener
    }

    /**
     * 右边点击事件监听器
     *
     * @param listener 右边点击事件监听器
     */
    fun setOnRightClickListener(listener: RightClickListener) {
        // One listener serves tv_text_right, tv_ic_right and btn_text_right alike.
        mRightClickListener = listener
    }

    /**
     * 标题点击事件监听器
     *
     * @param listener 标题点击事件监听器
     */
    fun setOnTitleClickListener(listener: TitleClickListener) {
        // Taps reach this listener only while the style is 3, 5 or 9.
        mTitleClickListener = listener
    }

    companion object {
        /**
         * Values for setTitleStyle; any other number only updates mStyle and changes no
         * visibility.
         */
        const val TITLE_STYLE_1 = 1//有标题 1
        const val TITLE_STYLE_2 = 2//有标题 有右侧按钮
        const val TITLE_STYLE_3 = 3//有标题 有右侧切换箭头
        const val TITLE_STYLE_4 = 4//有标题 有左侧和右侧按钮 无右侧切换箭头
        const val TITLE_STYLE_5 = 5//有标题 有右侧切换箭头 有右侧文字按钮
        const val TITLE_STYLE_6 = 6//有标题
        const val TITLE_STYLE_7 = 7//有标题 有左侧 有右侧 无右侧文字按钮
        const val TITLE_STYLE_8 = 8//有标题 无左侧 无右侧文字按钮 无切换箭头按钮
        const val TITLE_STYLE_9 = 9//有标题  无右边文字按钮
        const val TITLE_STYLE_10 = 10//有标题  有 无图标文字按钮
    }
}
