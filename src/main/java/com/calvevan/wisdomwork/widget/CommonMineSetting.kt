/*
 * Builds a settings row as a FrameLayout whose layout is inflated into itself. XML attributes then
 * supply the label, the icon and whether a bottom divider view shows. Clicks anywhere on the row
 * go to an OnItemClickListener registered through setOnItemClickListener.
 */
package com.calvevan.wisdomwork.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.calvevan.wisdomwork.R

class CommonMineSetting: FrameLayout{

    internal var listener : OnItemClickListener? = null

    /**
     * Only the constructors that receive attrs inflate the layout, so this one leaves the view
     * empty.
     */
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context,attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context,attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet) {
        // Attaching to this makes inflate return this view itself, so the click listener below
        // covers the whole row.
        val view: View = LayoutInflater.from(context).inflate(R.layout.student_layout_common_setting, this)
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.StudentCommonSettingView)
        //获取自定义属性和默认值
        val name = typedArray.getString(1)
        // Index 1 is read as text, index 2 as a boolean that defaults to true when the attribute
        // is absent, and index 0 below as a drawable. The array is recycled only after all three
        // reads.
        val bottom = typedArray.getBoolean(2,true)
        val tvName= findViewById<TextView>(R.id.tv_name)
        tvName.text = name
        val img = typedArray.getDrawable(0)
        typedArray.recycle()
        val ivImg = findViewById<ImageView>(R.id.iv_image)
        ivImg.background = img
        if(bottom){
            val view_bottom = findViewById<View>(R.id.view_bottom)
            view_bottom.visibility = View.VISIBLE
        }else{
            val view_bottom = findViewById<View>(R.id.view_bottom)
            // INVISIBLE hides the divider but keeps its space, so rows with and without it stay
            // the same height.
            view_bottom.visibility = View.INVISIBLE
        }
        view.setOnClickListener(object : OnClickListener{
            override fun onClick(v: View) {
                if(listener != null){
                    listener!!.onClick(v)
                }
            }
        })
    }

    fun setOnItemClickListener(listener: OnItemClickListener){
        this.listener = listener
    }

    interface OnItemClickListener{
        fun onClick(v: View)
    }

}
