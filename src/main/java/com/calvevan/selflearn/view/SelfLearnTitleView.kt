/*
 * Inflates view_easy_title into a title bar and sends taps on its title area, left close icon and
 * three right-side controls to optional callbacks. setTitleStyle chooses which of those views are
 * shown and records the style, which onTitleTextClick checks before passing on title taps. A left
 * tap with no listener falls back to the Activity's back press, while a right tap with no listener
 * does nothing. Every setter writes straight into the inflated children.
 */
package com.calvevan.selflearn.view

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
import com.calvevan.selflearn.R

/*
   * 标题头部处理View
*/
class SelfLearnTitleView : RelativeLayout, View.OnClickListener {
    /**
     * Left-tap callback; when null, onLeftIconClick falls back to the host Activity's back press.
     */
    private var mLeftClickListener: LeftClickListener? = null
    /**
     * Shared by the right text, right icon and right button; when null, those taps are ignored.
     */
    private var mRightClickListener: RightClickListener? = null
    private var mTitleClickListener: TitleClickListener? = null
    /**
     * Last style passed to setTitleStyle; until then it is 0, which matches no TITLE_STYLE
     * constant, so title taps are dropped.
     */
    private var mStyle = 0

    /**
     * Each constructor passes its arguments to the matching RelativeLayout constructor and then
     * calls init, so the children exist before any setter runs.
     */
    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context)
    }

    /**
     * Dispatches by view id; the three right-side ids all lead to onRightTextClick, and any other
     * id is ignored.
     */
    override fun onClick(v: View) {
        val id = v.id
        if (id == R.id.ll_title) {
            onTitleTextClick()
        } else if (id == R.id.iv_close_left) {
            onLeftIconClick()
        } else if (id == R.id.tv_text_right) {
            onRightTextClick()
        } else if (id == R.id.tv_ic_right) {
            onRightTextClick()
        } else if (id == R.id.btn_text_right) {
            onRightTextClick()
        }
    }

    private fun getLayoutID(): Int {
        return R.layout.view_easy_title
    }

    /**
     * attachToRoot is true, so the layout's views become children of this bar; this view then
     * listens for clicks on the five tappable children, and every later findViewById relies on
     * these ids existing in view_easy_title.
     */
    private fun init(context: Context) {
        LayoutInflater.from(context).inflate(getLayoutID(), this, true)
        findViewById<TextView>(R.id.tv_text_right).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_title).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_close_left).setOnClickListener(this)
        findViewById<ImageView>(R.id.tv_ic_right).setOnClickListener(this)
        findViewById<Button>(R.id.btn_text_right).setOnClickListener(this)
    }

    /**
     * 设置是否受限状态
     */
    fun setLimitSelected() {
        // Only sets the selected state; any visible change depends on how tv_title's colours or
        // drawables are defined.
        findViewById<TextView>(R.id.tv_title).isSelected = true
    }

    /**
     * 设置标题样式
     */
    fun setTitleStyle(style: Int) {
        // Stored first so that onTitleTextClick can later tell whether title taps are allowed.
        mStyle = style
        // Each branch changes only the views it names and leaves the rest as they were, so a
        // button made visible by TITLE_STYLE_10 stays visible after a later TITLE_STYLE_1; an
        // unknown style changes no view but is still stored.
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
            findViewById<Button>(R.id.btn_text_right).visibility = View.VISIBLE
        }
    }

    fun setTitle(title: String) {
        findViewById<TextView>(R.id.tv_title).text = title
    }

    fun setRightText(text: String) {
        findViewById<TextView>(R.id.tv_text_right).text = text
    }

    fun getRightText(): String {
        return findViewById<TextView>(R.id.tv_text_right).text.toString()
    }

    /**
     * Expects a colour value, not a resource id, because it goes straight to setTextColor.
     */
    fun setRightTextColor(color: Int) {
        findViewById<TextView>(R.id.tv_text_right).setTextColor(color)
    }

    fun setRightResource(resId: Int) {
        findViewById<ImageView>(R.id.tv_ic_right).setImageResource(resId)
    }

    fun setTitleResource(resId: Int) {
        findViewById<ImageView>(R.id.iv_select).setImageResource(resId)
    }

    /**
     * Each setter replaces any earlier listener, and none of them accepts null.
     */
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
     * 左边ico
     */
    fun onLeftIconClick() {
        // Copied to a local val so that the check and the call see the same reference; with no
        // listener the context is cast to Activity, so the view must sit in an Activity context.
        val listener = mLeftClickListener
        if (listener != null) {
            listener.onLeftClick()
        } else {
            (context as Activity).onBackPressed()
        }
    }

    /**
     * 右边文字、图标、按钮
     */
    fun onRightTextClick() {
        mRightClickListener?.onRightClick()
    }

    fun onTitleTextClick() {
        // Needs both a listener and style 3, 5 or 9, the styles that show iv_select; for example,
        // after TITLE_STYLE_2 a title tap does nothing even when a listener is set.
        if (mTitleClickListener != null) {
            if (mStyle == TITLE_STYLE_3 || mStyle == TITLE_STYLE_5 || mStyle == TITLE_STYLE_9) {
                mTitleClickListener?.onTitleClick()
            }
        }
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
     * Style codes for setTitleStyle; TITLE_STYLE_4 only stores the style and changes no
     * visibility.
     */
    companion object {
        const val TITLE_STYLE_1 = 1
        const val TITLE_STYLE_2 = 2
        const val TITLE_STYLE_3 = 3
        const val TITLE_STYLE_4 = 4
        const val TITLE_STYLE_5 = 5
        const val TITLE_STYLE_6 = 6 //不展示左边icon
        const val TITLE_STYLE_7 = 7
        const val TITLE_STYLE_8 = 8 //没有icon
        const val TITLE_STYLE_9 = 9
        const val TITLE_STYLE_10 = 10 //头部展示右边按钮
    }
}
