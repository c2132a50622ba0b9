/*
 * Builds a popup as wide as the screen with three tappable rows (image, PPT, word) and forwards a
 * tap on any row to one registered OnViewItemClickListener. The constructor inflates the layout,
 * sizes the window and routes every row to onClick, which maps the clicked view id to one listener
 * method and then dismisses the popup. showUp places the popup above a target view and dims the
 * host window, and the dismiss listener set in the constructor restores full opacity.
 */
package com.calvevan.recordlesson.view

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow

import com.luck.picture.lib.tools.ScreenUtils
import com.project.common.utils.SpUtil
import com.calvevan.recordlesson.R

class ImageToolPop : PopupWindow, View.OnClickListener {
    private val context: Context

    private val view: View
    private val popupWidth: Int
    private val popupHeight: Int

    public constructor(context: Context) {
        this.context = context

        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        this.view = inflater.inflate(R.layout.layout_pop_image_tools, null)

        this.popupWidth = ScreenUtils.getScreenWidth(context)
        this.popupHeight = 400

        contentView = this.view
        width = popupWidth
        height = popupHeight
        // A transparent background, together with the outside-touch flag below, lets a tap outside
        // the popup dismiss it.
        setBackgroundDrawable(ColorDrawable(0))//背景可点击
        isFocusable = true
        isTouchable = true
        isOutsideTouchable = true
        update()

        setOnDismissListener { // 设置背景颜色变化，透明度
            backgroundAlpha(1f)
        }

        val image = this.view.findViewById<LinearLayout>(R.id.layout_image)
        val ppt = this.view.findViewById<LinearLayout>(R.id.layout_ppt)
        val word = this.view.findViewById<LinearLayout>(R.id.layout_word)
        image.setOnClickListener(this)
        ppt.setOnClickListener(this)
        word.setOnClickListener(this)

        // When the stored role id is 1, only the image row stays visible.
        if (SpUtil.getRoleId()==1L){
            ppt.visibility = View.GONE
            word.visibility = View.GONE
        }

    }

    fun showUp(targetView: View) {
        val loc = IntArray(2)
        targetView.getLocationOnScreen(loc)
        // x moves left by half the popup width and y moves up by its full height, so the popup's
        // bottom edge sits at the target's top; for example, a target at (540, 1500) on a
        // 1080-wide screen gives (0, 1100).
        showAtLocation(targetView, Gravity.NO_GRAVITY, loc[0] - popupWidth / 2, loc[1] - popupHeight)
        backgroundAlpha(0.9f)
    }

    /**
     * @param bgAlpha     0.0-1.0
     */
    fun backgroundAlpha(bgAlpha: Float) {
        (context as Activity).runOnUiThread(Runnable {
            val lp: WindowManager.LayoutParams = (context as Activity).getWindow().getAttributes()
            lp.alpha = bgAlpha
            (context as Activity)!!.getWindow().setAttributes(lp)
        })

    }

    interface OnViewItemClickListener {
        fun onImageClick()
        fun onPptClick()
        fun onWordClick()
    }

    internal var listener: OnViewItemClickListener? = null

    /**
     * With no listener registered, a tap does nothing and the popup stays open.
     */
    override fun onClick(view: View) {
        if (listener!=null){
            if (view.id== R.id.layout_image){
                //图片
                listener!!.onImageClick()
            }else if (view.id== R.id.layout_ppt){
                //PPT
                listener!!.onPptClick()
            }else if (view.id== R.id.layout_word){
                //word
                listener!!.onWordClick()
            }
            dismiss()
        }
    }

    fun setOnViewItemClickListener(listener: OnViewItemClickListener){
        this.listener = listener
    }

}
