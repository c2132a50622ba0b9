/*
 * A settings row built from XML attributes. init reads the left icon, the left and right text and
 * the right-icon flag from the SettingItemView styleable. initView then inflates the row layout
 * into this RelativeLayout and copies those values into its views. Later changes go through
 * setRightText and setIsShowRightIcon, which update only the views, not the stored fields.
 */
package com.calvevan.common.res.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.calvevan.common.res.R

class SettingItemView @JvmOverloads constructor(context: Context, attributes:AttributeSet? = null, defRes: Int = 0) : RelativeLayout(context, attributes, defRes) {

    var leftIconsRes: Int
    var leftTextStr: String?
    var rightTextStr: String?
    var isShowRightIcon: Boolean

    var ivLeftIcon: ImageView? = null
    var tvLeft: TextView? = null
    var tvRight: TextView? = null
    var ivRight: ImageView? = null

    init {
        val attr = context.obtainStyledAttributes(attributes, R.styleable.SettingItemView)

        // ic_check is the default when the attribute is missing. initView also uses it as the
        // marker for hiding the left icon, so setting ic_check explicitly hides the icon too.
        leftIconsRes = attr.getResourceId(R.styleable.SettingItemView_left_icon, R.drawable.ic_check)
        leftTextStr = attr.getString(R.styleable.SettingItemView_left_text)
        rightTextStr = attr.getString(R.styleable.SettingItemView_right_text)
        // The right icon shows unless show_right_icon is false.
        isShowRightIcon = attr.getBoolean(R.styleable.SettingItemView_show_right_icon, true)

        attr.recycle()

        initView()
    }

    private fun initView() {
        val view = LayoutInflater.from(context).inflate(R.layout.public_view_setting_item, this)

        tvLeft = view.findViewById(R.id.tv_left)
        tvRight = view.findViewById(R.id.tv_right)
        ivLeftIcon = view.findViewById(R.id.iv_left_icon)
        ivRight = view.findViewById(R.id.iv_right)

        tvLeft?.text = leftTextStr
        tvRight?.text = rightTextStr
        // INVISIBLE rather than GONE keeps the right icon's space in the row.
        ivRight?.visibility =  if (isShowRightIcon) View.VISIBLE else View.INVISIBLE

        if (leftIconsRes != R.drawable.ic_check) {
            ivLeftIcon?.setImageResource(leftIconsRes)
        } else {
            ivLeftIcon?.visibility = View.GONE
        }
    }

    /**
     * 设置右边文字
     */
    fun setRightText(msg: String){
        tvRight?.text = msg
    }

    /**
     * 设置是否显示右边图标
     */
    fun setIsShowRightIcon(isShow: Boolean){
        ivRight?.visibility = if (isShow) View.VISIBLE else View.INVISIBLE
    }
}
