/*
 * Inflates a title-and-icon layout into this FrameLayout. The constructors that take attributes
 * call initView, which fills the title and icon from the tool_title and tool_icon attributes.
 * setToolIcon can replace the icon afterwards.
 */
package com.calvevan.recordlesson.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.calvevan.recordlesson.R
import kotlinx.android.synthetic.main.layout_common_tool_item.view.*

class CommonToolItemView : FrameLayout {
    // This constructor has no attributes to read, so it only inflates the layout.
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.layout_common_tool_item, this)
    }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet) {
        LayoutInflater.from(context).inflate(R.layout.layout_common_tool_item, this)
        // A missing attribute gives null, which leaves the title empty and the icon cleared.
        val array = context.obtainStyledAttributes(attrs, R.styleable.CommonToolItemView)
        val title = array.getString(R.styleable.CommonToolItemView_tool_title)
        val icon = array.getDrawable(R.styleable.CommonToolItemView_tool_icon)
        // The array is recycled only after both values have been copied out into local variables.
        array.recycle()
        tvTitle.text = title
        ivIcon.setImageDrawable(icon)
    }

    fun setToolIcon(resId: Int) {
        ivIcon.setImageResource(resId)
    }
}
