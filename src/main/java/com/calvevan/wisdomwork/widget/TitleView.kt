/*
 * A title bar that inflates one fixed layout into itself and routes taps from five child views
 * through a single onClick to three optional listeners. An integer style, kept in mStyle, decides
 * which child views setTitleStyle shows or hides, and it also decides whether title taps reach
 * their listener. So setTitleStyle must run before title clicks can report anything. A tap on the
 * left icon goes to its listener when one is set, and otherwise closes the screen through the
 * hosting Activity's back press.
 */
package com.calvevan.wisdomwork.widget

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
import com.calvevan.wisdomwork.R

/**
 * 顶部标题栏
 */
class TitleView : RelativeLayout, View.OnClickListener {
    /**
     * All three listener slots start null. Each setter replaces whatever listener was there
     * before, so only the most recent one receives callbacks.
     */
    private var mTitleClickListener: TitleClickListener? = null
    private var mLeftClickListener: LeftClickListener? = null
    private var mRightClickListener: RightClickListener? = null
    /**
     * The starting value 0 matches no TITLE_STYLE constant. Until setTitleStyle is called, no
     * views are hidden or shown and title taps are ignored.
     */
    private var mStyle: Int = 0

    /**
     * All three constructors call init, so the child views exist however the view is created,
     * whether from code or from XML.
     */
    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        init(context)
    }

    private fun init (context: Context) {
        // Inflating with attachToRoot set to true makes the layout's views children of this view.
        // Every later findViewById depends on that. Each id looked up below must exist in that
        // layout, or the call fails on a null result.
        LayoutInflater.from(context).inflate(getLayoutID(), this, true)
        // This view is the single click listener for all five children, and onClick tells them
        // apart by id.
        findViewById<TextView>(R.id.tv_text_right).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_title).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_close_left).setOnClickListener(this)
        findViewById<ImageView>(R.id.tv_ic_right).setOnClickListener(this)
        findViewById<Button>(R.id.btn_text_right).setOnClickListener(this)
    }


    override fun onClick(v: View) {
        when (v.id) {
            //左侧图片
            R.id.iv_close_left -> {
                onLeftIconClick()
            }
            //右侧文字
            R.id.tv_text_right, R.id.tv_ic_right, R.id.btn_text_right -> {
                onRightTextClick()
            }
            //标题
            R.id.ll_title -> {
                onTitleTextClick()
            }
        }
    }


    /**
     * When no right listener is set, the tap does nothing.
     */
    open fun onRightTextClick() {
        mRightClickListener?.onRightClick()
    }



    /**
     * 标题点击，仅样式3、5、9时回调
     */
    open fun onTitleTextClick() {
        // Both conditions must hold. For example, with style 5 and a listener set, onTitleClick is
        // called, but with style 2 the tap is dropped even if a listener is set.
        if (mTitleClickListener != null) {
            if(mStyle == TITLE_STYLE_3 || mStyle == TITLE_STYLE_5 || mStyle == TITLE_STYLE_9) {
                mTitleClickListener?.onTitleClick()
            }
        }
    }

    /**
     * 选中标题
     * */
    open fun setLimitSelected () {
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        tvTitle.isSelected = true
    }

    /**
     * 根据接收的标签确定不同的样式
     */
    open fun setTitleStyle(style: Int) {
        // mStyle is stored for any value, including values no branch matches. Each branch only
        // changes the views it names, and every other view keeps the state left by earlier calls.
        // For example, calling style 7 and then style 1 leaves tv_ic_right visible, because branch
        // 1 never touches it.
        mStyle = style
        if(mStyle == TITLE_STYLE_1) {
            val rightText = findViewById<TextView>(R.id.tv_text_right)
            rightText.visibility = TextView.GONE
            val ivSelect = findViewById<ImageView>(R.id.iv_select)
            ivSelect.visibility = ImageView.GONE
        }else if(mStyle ==  TITLE_STYLE_2) {
            val rightText = findViewById<TextView>(R.id.tv_text_right)
            rightText.visibility = TextView.VISIBLE
            val ivSelect = findViewById<ImageView>(R.id.iv_select)
            ivSelect.visibility = ImageView.GONE
        }else if(mStyle ==  TITLE_STYLE_3) {
            val rightText = findViewById<TextView>(R.id.tv_text_right)
            rightText.visibility = TextView.GONE
            val ivSelect = findViewById<ImageView>(R.id.iv_select)
            ivSelect.visibility = ImageView.VISIBLE
        }else if(mStyle ==  TITLE_STYLE_4) {
        }else if(mStyle ==  TITLE_STYLE_5) {
            val rightText = findViewById<TextView>(R.id.tv_text_right)
            rightText.visibility = TextView.VISIBLE
            val ivSelect = findViewById<ImageView>(R.id.iv_select)
            ivSelect.visibility = ImageView.VISIBLE
        }else if(mStyle ==  TITLE_STYLE_6) {
            val rightText = findViewById<TextView>(R.id.tv_text_right)
            rightText.visibility = TextView.GONE
            val ivSelect = findViewById<ImageView>(R.id.iv_select)
            ivSelect.visibility = ImageView.GONE
            val ivCloseLeft = findViewById<ImageView>(R.id.iv_close_left)
            ivCloseLeft.visibility = ImageView.GONE
        }else if(mStyle ==  TITLE_STYLE_7) {
            val rightText = findViewById<TextView>(R.id.tv_text_right)
            rightText.visibility = TextView.GONE
            val ivSelect = findViewById<ImageView>(R.id.iv_select)
            ivSelect.visibility = ImageView.GONE
            val ivCloseLeft = findViewById<ImageView>(R.id.iv_close_left)
            ivCloseLeft.visibility = ImageView.VISIBLE
            val tvIcRight = findViewById<ImageView>(R.id.tv_ic_right)
            tvIcRight.visibility = ImageView.VISIBLE
        }else if(mStyle ==  TITLE_STYLE_8) {
            val ivCloseLeft = findViewById<ImageView>(R.id.iv_close_left)
            ivCloseLeft.visibility = ImageView.GONE
            val rightText = findViewById<TextView>(R.id.tv_text_right)
            rightText.visibility = TextView.GONE
            val ivSelect = findViewById<ImageView>(R.id.iv_select)
            ivSelect.visibility = ImageView.GONE
        }else if(mStyle ==  TITLE_STYLE_9) {
            val rightText = findViewById<TextView>(R.id.tv_text_right)
            rightText.visibility = TextView.GONE
            val ivSelect = findViewById<ImageView>(R.id.iv_select)
            ivSelect.visibility = ImageView.VISIBLE
            val tvRight = findViewById<TextView>(R.id.tv_text_right)
            tvRight.visibility = TextView.GONE
            val tvIcRight = findViewById<ImageView>(R.id.tv_ic_right)
            tvIcRight.visibility = ImageView.VISIBLE
        }else if(mStyle ==  TITLE_STYLE_10) {
            val rightText = findViewById<TextView>(R.id.tv_text_right)
            rightText.visibility = TextView.GONE
            val ivSelect = findViewById<ImageView>(R.id.iv_select)
            ivSelect.visibility = ImageView.GONE
            val tvRight = findViewById<TextView>(R.id.tv_text_right)
            tvRight.visibility = TextView.GONE
            val tvIcRight = findViewById<ImageView>(R.id.tv_ic_right)
            tvIcRight.visibility = ImageView.GONE
            // Only style 10 makes btn_text_right visible. Its taps go to the same onRightTextClick
            // as the right text.
            val btnTextRight = findViewById<Button>(R.id.btn_text_right)
            btnTextRight.visibility = Button.VISIBLE
        }
    }

    /**
     * 设置标题
     */
    open fun setTitle(title: String) {
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        tvTitle.text = title
    }

    /**
     * 设置右侧的文字
     */
    open fun setRightText(text: String) {
        val tvRight = findViewById<TextView>(R.id.tv_text_right)
        tvRight.text = text
    }

    /**
     * 获取右侧的文字
     */
    open fun getRightText(): String {
        val tvRight = findViewById<TextView>(R.id.tv_text_right)
        // Returns the current right text as a String, which is empty if no text has been set.
        return tvRight.text.toString()
    }

    /**
     * 设置右侧的文字颜色
     */
    open fun setRightTextColor(color: Int) {
        val tvRight = findViewById<TextView>(R.id.tv_text_right)
        // Expects a resolved color int, not a color resource id.
        tvRight.setTextColor(color)
    }

    /**
     * 设置图标
     */
    open fun setRightResource(resId: Int) {
        // Sets the drawable on the right icon, which styles 7 and 9 make visible.
        val ivRight = findViewById<ImageView>(R.id.tv_ic_right)
        ivRight.setImageResource(resId)
    }

    /**
     * 设置标題图标
     */
    open fun setTitleResource(resId: Int) {
        // Sets the drawable on iv_select, which styles 3, 5 and 9 make visible.
        val ivTitle = findViewById<ImageView>(R.id.iv_select)
        ivTitle.setImageResource(resId)
    }

    /**
     * 点击监听
     */
    open fun setOnLeftClickListener(listener: LeftClickListener) {
        // Setting a left listener replaces the default back-press behaviour of the left icon.
        mLeftClickListener = listener
    }

    open fun setOnRightClickListener(listener: RightClickListener) {
        mRightClickListener = listener
    }

    open fun setOnTitleClickListener(listener: TitleClickListener) {
        mTitleClickListener = listener
    }

    interface LeftClickListener {
        fun onLeftClick()
    }

    /**
     * This is the only one of the three listeners declared as a fun interface, so it alone can be
     * passed as a Kotlin lambda. The other two need an object expression.
     */
    fun interface RightClickListener {
        fun onRightClick()
    }

    interface TitleClickListener {
        fun onTitleClick()
    }

    /**
     * 左侧图片點擊
     */
    open fun onLeftIconClick() {
        // When a listener is set it takes the tap, and the return stops the back press from also
        // happening.
        if (mLeftClickListener != null) {
            mLeftClickListener!!.onLeftClick()
            return
        }
        (getContext() as Activity).onBackPressed()
    }

    companion object{
        /**
         * These values are compared in setTitleStyle. Only 3, 5 and 9 let onTitleTextClick call
         * the title listener.
         */
        const val TITLE_STYLE_1 = 1
        const val TITLE_STYLE_2 = 2
        const val TITLE_STYLE_3 = 3 //右边筛选(有标签)
        const val TITLE_STYLE_4 = 4
        const val TITLE_STYLE_5 = 5 //右边筛选(有标签)，右边文字
        const val TITLE_STYLE_6 = 6 //中间标题
        const val TITLE_STYLE_7 = 7
        const val TITLE_STYLE_8 = 8 //中间标题
        const val TITLE_STYLE_9 = 9
        const val TITLE_STYLE_10 = 10 //右侧文字按钮
    }

    private fun getLayoutID():Int {
        // Every instance inflates this same layout, so all the ids used above must be defined in
        // it.
        return  R.layout.view_easy_title
    }
}
