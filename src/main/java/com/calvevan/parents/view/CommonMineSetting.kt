/*
 * Builds one row of a settings-style screen from a fixed layout, taking its label, icon and
 * view_bottom visibility from StudentCommonSettingView XML attributes. A tap anywhere on the row
 * goes to the listener stored by setOnItemClickListener, and taps are ignored until one is set.
 */
package com.calvevan.parents.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.calvevan.parents.R

/**
 * 我的页面绘制通用组件
 */
class CommonMineSetting : FrameLayout {

    /*
  * 我的页面使用的，记得统一哈
  */
    internal var listener: OnItemClickListener? = null

    constructor(context: Context) : super(context) {}

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet) {
        // With this as the root, inflate attaches the layout and returns this, so view is the
        // component itself and its click handler covers the whole row.
        val view = LayoutInflater.from(context).inflate(R.layout.parents_layout_common_setting, this)
        val mTypeArray = context.obtainStyledAttributes(attrs, R.styleable.StudentCommonSettingView)
        val text = mTypeArray.getString(R.styleable.StudentCommonSettingView_student_name)
        val tv_image = view.findViewById<ImageView>(R.id.iv_image)

        // Defaults to true when the attribute is absent; false gives INVISIBLE rather than GONE,
        // so the view still takes up its space.
        val showBottomView = mTypeArray.getBoolean(R.styleable.StudentCommonSettingView_view_bottom_visible, true)

        val textName = view.findViewById<TextView>(R.id.tv_name)

        textName.text = text

        // The icon becomes the ImageView background rather than its image, so it is stretched to
        // the view's bounds; it is null when the attribute is unset.
        val drawable = mTypeArray.getDrawable(R.styleable.StudentCommonSettingView_student_icon)
        tv_image.background = drawable
        // recycle must come after every attribute read, because the TypedArray may not be read
        // once it is recycled.
        mTypeArray.recycle()
        if (showBottomView) {
            view.findViewById<View>(R.id.view_bottom).visibility = View.VISIBLE
        } else {
            view.findViewById<View>(R.id.view_bottom).visibility = View.INVISIBLE
        }
        view.setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                // listener is read at click time, so a listener set after construction still
                // receives clicks.
                if (listener != null) {
                    listener!!.onClick(view)
                }
            }
        })

    }


    /**
     * 我的页面使用的，记得统一哈
     */
    interface OnItemClickListener {
        fun onClick(v: View?)
    }


    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }


}
