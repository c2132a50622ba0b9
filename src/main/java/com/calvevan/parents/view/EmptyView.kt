/*
 * Placeholder view that shows an image and a message, both fixed at construction; the defaults are
 * img_parents_reco_nothing and a "no print records yet" text. It has only a Context constructor,
 * so it is created in code and not inflated from XML.
 */
package com.calvevan.parents.view

import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.calvevan.parents.R

/**
 * EmptyView
 */
class EmptyView constructor(context: Context, imageInfo: Int = R.drawable.img_parents_reco_nothing, textInfo: String = "暂时还没有打印记录哦~") : LinearLayout(context) {


    /**
     * The defaults have already been applied when this runs; imageInfo must be a drawable resource
     * id.
     */
    init {
        val view = LayoutInflater.from(context).inflate(R.layout.parents_empty_layout, this)
        val textView = view.findViewById<TextView>(R.id.tv_empty)
        textView.text = textInfo
        val imageView = view.findViewById<ImageView>(R.id.iv_empty)
        imageView.setImageResource(imageInfo)

    }

}
