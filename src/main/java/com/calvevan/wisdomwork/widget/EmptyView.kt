/*
 * Shows an empty-state placeholder made of one image and one text inflated from tr_empty_layout.
 * Both have defaults, so passing only a context gives the default drawable and message.
 */
package com.calvevan.wisdomwork.widget

import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.calvevan.wisdomwork.R

class EmptyView : LinearLayout{

    constructor(context: Context,imageInfo: Int = R.drawable.img_record_nothing,textInfo: String = "很抱歉，该章节没有微课哦") : super(context) {
        val view = LayoutInflater.from(context).inflate(R.layout.tr_empty_layout,this)
        val tv_empty = view.findViewById<TextView>(R.id.tv_empty)
        tv_empty.text = textInfo
        val imageView = view.findViewById<ImageView>(R.id.iv_empty)
        imageView.setImageResource(imageInfo)
    }
}
