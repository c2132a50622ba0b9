/*
 * Builds a placeholder by inflating tr_empty_layout into itself, then fills its text and image
 * from the constructor arguments, which fall back to a default picture and message.
 */
package com.calvevan.selflearn.view

import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.calvevan.selflearn.R

class EmptyView(context: Context,imageInfo:Int = R.drawable.img_record_nothing,textInfo:String ="很抱歉，该章节没有微课哦" ) : LinearLayout(context) {
    init {
        val view = LayoutInflater.from(context).inflate(R.layout.tr_empty_layout, this)
        view.findViewById<TextView>(R.id.tv_empty).text =textInfo
        view.findViewById<ImageView>(R.id.iv_empty).setImageResource(imageInfo)
    }
}
