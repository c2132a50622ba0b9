/*
 * A FrameLayout row that inflates a shared setting layout into itself, fills its name text, icon
 * background and bottom-view visibility from XML attributes, and passes clicks on the whole row to
 * a listener set through setOnItemClickListener.
 */
package com.calvevan.manager.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.calvevan.manager.R

class CommonMineSetting : FrameLayout {
    /**
     * Stays null until setOnItemClickListener runs, and clicks before then do nothing.
     */
    internal var listener: OnItemClickListener? = null

    constructor(context: Context) : super(context) {}

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet) {
        val rootView = LayoutInflater.from(context).inflate(R.layout.manager_layout_common_setting, this)
        // Values come from the StudentCommonSettingView styleable and are copied out before the
        // TypedArray is recycled.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.StudentCommonSettingView)
        val studentName = typedArray.getString(R.styleable.StudentCommonSettingView_student_name)
        val iconDrawable = typedArray.getDrawable(R.styleable.StudentCommonSettingView_student_icon)
        // The default is true, so a row that omits the attribute shows its bottom view.
        val bottomVisible = typedArray.getBoolean(R.styleable.StudentCommonSettingView_view_bottom_visible, true)
        typedArray.recycle()
        val name = rootView.findViewById<TextView>(R.id.tv_name)
        name.text = studentName
        val icon = rootView.findViewById<ImageView>(R.id.iv_image)
        icon.background = iconDrawable
        if (bottomVisible) {
            rootView.findViewById<View>(R.id.view_bottom).visibility = View.VISIBLE
        } else {
            // INVISIBLE rather than GONE keeps the bottom view's space, so the row height is the
            // same either way.
            rootView.findViewById<View>(R.id.view_bottom).visibility = View.INVISIBLE
        }

        // Because inflate was given this as its root, rootView is this view, so the click listener
        // covers the whole row.
        rootView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (listener != null) {
                    listener!!.onClick(v)
                }
            }
        })
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    interface OnItemClickListener {
        fun onClick(v: View)
    }
}
