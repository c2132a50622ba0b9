/*
 * A RelativeLayout that inflates view_sheet_exam_layout into itself and offers setters for a
 * position label, a blank title and a right-hand image. Each setter looks up its child view by id
 * on every call.
 */
package com.calvevan.work.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.calvevan.work.R

class SheetExamBlankView : RelativeLayout {

    private val layoutID: Int
        get() = R.layout.view_sheet_exam_layout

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
        // Every constructor calls this with attachToRoot true, so the inflated children sit
        // directly under this view. That is what lets the setters' findViewById lookups find them.
        LayoutInflater.from(context).inflate(layoutID, this, true)
    }

    fun setLeftPosition(str: String) {
        val textView = findViewById<TextView>(R.id.tv_position)
        textView.text = str
    }

    fun setBlankTitle(str: String) {
        val textView = findViewById<TextView>(R.id.tv_blank)
        textView.text = str
    }

    fun setRightImg(drawable: Drawable) {
        val imageView = findViewById<ImageView>(R.id.ic_rightImg)
        imageView.setImageDrawable(drawable)
    }

}
