/*
 * Shows a full-width popup below an anchor view that offers image, Word and PDF choices, and
 * forwards the tap to a registered listener. showBottom opens it and dims the host window to 0.9
 * alpha. The dismiss listener set in init puts alpha back to 1, so every way of closing, including
 * a tap outside, undoes the dimming. The context must be an Activity, because backgroundAlpha
 * casts it.
 */
package com.calvevan.sheet.teacher.view

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import com.luck.picture.lib.tools.ScreenUtils
import com.calvevan.sheet.teacher.R
import kotlinx.android.synthetic.main.pop_menu_file_layout.view.*

class MenuFilePopWindow constructor( context: Context): PopupWindow(), View.OnClickListener//View.OnClickListener:监听菜单按钮点击事件
{
    private var listener:OnItemClickListener?=null

    interface OnItemClickListener{
        fun onImageClick()
        fun onWordClick()
        fun onPdfClick()
    }

    private val context:Context=context
    private val view:View

    init {
        var inflater=context .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater;
        view =inflater.inflate(R.layout.pop_menu_file_layout,null)

        width=ScreenUtils.getScreenWidth(context)
        // Height is fixed at 400 pixels, while width follows the screen width.
        height=400
        contentView=view
        //背景透明显示边框
        setBackgroundDrawable( ColorDrawable(Color.TRANSPARENT));
        // 设置弹出窗体可点击
        isFocusable = true
        isTouchable = true
        // Focusable plus outside-touchable lets a touch outside the popup close it, which then
        // triggers the alpha reset.
        isOutsideTouchable=true
        update()

        setOnDismissListener {
            backgroundAlpha(1F)
        }

        //监听点击事件
        view.layoutImage.setOnClickListener(this)
        view.layoutWord.setOnClickListener(this)
        view.layoutPdf.setOnClickListener(this)
    }

    fun showBottom(targetView:View){
        showAsDropDown(targetView)

        backgroundAlpha(0.9f)

    }

    // Rewrites the alpha in the Activity window's layout attributes on the UI thread; 1F restores
    // full opacity, and 0.9F dims slightly.
    private fun backgroundAlpha(bgAlpha: Float) {
        (context as Activity).run {
            runOnUiThread {
                //获取当前activity的Window
                var window = context.window
                var lp = window.attributes
                lp.alpha = bgAlpha //0.0-1.0
                context.window.attributes = lp
            }
        }
    }

    override fun onClick(view: View){
        // Without a listener a tap does nothing and the popup stays open; with one, the matching
        // callback runs and the popup closes.
        if(null!=listener){
            when(view.id){
                R.id.layoutImage -> {
                    listener?.onImageClick()
                }
                R.id.layoutWord -> {
                    listener?.onWordClick()
                }
                R.id.layoutPdf -> {
                    listener?.onPdfClick()
                }
            }
            dismiss()
        }
    }

    fun setItemClickListener(listener:OnItemClickListener){
        this.listener=listener
    }


}
