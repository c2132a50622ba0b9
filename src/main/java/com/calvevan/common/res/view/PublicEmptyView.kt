/*
 * Builds an empty-state view in code: it inflates the empty layout into itself, then sets the
 * icon, an optional top margin, an optional background colour and the tip text from constructor
 * arguments, each of which has a default.
 */
package com.calvevan.common.res.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.calvevan.common.res.R
import com.calvevan.common.res.utils.SizeUtil

class PublicEmptyView : FrameLayout {
    /**
     *缺省页布局+背景+图标+文案
     */
    constructor(context: Context, icon: Int = R.drawable.public_icon_logo, tips: String = "暂无数据~", marginTop: Float = 0f, backgroundColor: Int = 0) : super(context) {
        View.inflate(context, R.layout.public_layout_empty, this)

        findViewById<ImageView>(R.id.public_empty_tv_image).setImageDrawable(ContextCompat.getDrawable(context,icon))

        // The margin is in dp and is converted by SizeUtil.dp2px. New wrap-content LinearLayout
        // params replace the image's existing ones, so any other params from the layout are
        // dropped.
        if (marginTop > 0) {
            val layoutParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.setMargins(0, SizeUtil.dp2px(marginTop), 0,0)
            findViewById<ImageView>(R.id.public_empty_tv_image).layoutParams = layoutParams
        }

        // Zero counts as no colour given, so the layout's own background stays.
        if (backgroundColor != 0) {
            findViewById<LinearLayout>(R.id.item_empty).setBackgroundColor(backgroundColor)
        }

        findViewById<TextView>(R.id.public_empty_tv_tips).text = tips

    }
}
