/*
 * A FrameLayout that inflates a settings row into itself, fills its label and icon from XML
 * attributes, shows or hides a bottom view, and passes clicks on the row to a registered listener.
 * Only the constructors that take an AttributeSet inflate the layout, so the single-argument
 * constructor leaves the view empty.
 */
package com.calvevan.wisdomwork.teacher.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.calvevan.wisdomwork.teacher.R

class CommonMineSetting : FrameLayout {

    /**
     * Null until setOnItemClickListener is called, so clicks before then are ignored.
     */
    internal var listener: OnItemClickListener? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet) {
        // Because this is passed as the root, the layout is attached as a child and this
        // FrameLayout itself is returned, so the click listener below covers the whole row.
        val view = LayoutInflater.from(context).inflate(R.layout.teacher_layout_common_setting, this)
        val array = context.obtainStyledAttributes(attrs, R.styleable.StudentCommonSettingView)
        val name = array.getString(R.styleable.StudentCommonSettingView_student_name)
        // A missing attribute defaults to true, which shows the bottom view.
        val bottomVisible = array.getBoolean(R.styleable.StudentCommonSettingView_view_bottom_visible, true)
        view.findViewById<TextView>(R.id.tv_name).text = name
        val drawable = array.getDrawable(R.styleable.StudentCommonSettingView_student_icon)
        // The icon is set as the background, not the image source.
        view.findViewById<ImageView>(R.id.iv_image).background = drawable
        // Recycled only after every attribute has been read.
        array.recycle()
        if (bottomVisible)
            view.findViewById<View>(R.id.view_bottom).visibility = View.VISIBLE
        else
            view.findViewById<View>(R.id.view_bottom).visibility = View.INVISIBLE
        view.setOnClickListener { v ->
            if (listener != null) {
                listener?.onClick(v)
            }
        }
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }


    interface OnItemClickListener {
        fun onClick(view: View)
    }

}
