/*
 * Shows a popup for choosing a pen color from five swatches and a pen weight from a seek bar,
 * previews both in a CircleView and reports each change through OnColorOrSizeChangedListener. The
 * constructor takes the starting color and weight, tints each radio button's background with its
 * color and maps the weight onto the seek bar. Choosing a color reports it and dismisses the
 * popup, while moving the seek bar reports the new weight and leaves the popup open. showUp dims
 * the host window, and the dismiss listener restores it.
 */
package com.calvevan.recordlesson.view

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.SeekBar

import com.luck.picture.lib.tools.ScreenUtils
import com.calvevan.recordlesson.R

class PenToolPop : PopupWindow, RadioGroup.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener {

    private val context: Context

    private var penColor: Int = 0

    /**
     * Index i holds the color of the radio group's i-th child and of rb_pen_color_(i+1), so the
     * group needs at least five RadioButton children with GradientDrawable backgrounds.
     */
    private val colors: IntArray = intArrayOf(Color.BLACK, Color.RED, Color.BLUE, 0xFF008000.toInt(), 0xFFFF6602.toInt())

    private var penWeight = 2f

    private val view: View

    private val popupWidth: Int
    private val popupHeight: Int

    private val viewCircle:CircleView

    public constructor(context: Context, penColor: Int, penWeight: Float) {
        this.context = context
        this.penColor = penColor
        this.penWeight = penWeight

        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        this.view = inflater.inflate(R.layout.layout_pop_pen_tools, null)

        this.popupWidth = ScreenUtils.getScreenWidth(context)
        this.popupHeight = 400

        contentView = this.view
        width = popupWidth
        height = popupHeight
        setBackgroundDrawable(ColorDrawable(0))//背景可点击
        isFocusable = true
        isTouchable = true
        isOutsideTouchable = true
        update()

        setOnDismissListener {
            // 设置背景颜色变化，透明度
            backgroundAlpha(1f)
        }

        val rgPenColor = this.view.findViewById<RadioGroup>(R.id.rg_pen_color)
        rgPenColor.setOnCheckedChangeListener(this)

        val sb = this.view.findViewById<SeekBar>(R.id.seekbar)
        sb.setOnSeekBarChangeListener(this)
        // The bar works in tenths of a weight unit: max 60 means weight 6, and a starting weight
        // of 2.5 sets progress 25.
        sb.max = 6 * 10
        // Setting progress fires onProgressChanged while listener is still null, so penWeight
        // keeps the passed value and viewCircle, which is assigned below, is not touched.
        sb.progress = (penWeight * 10).toInt()

        viewCircle = this.view.findViewById<View>(R.id.view_circle) as CircleView
        viewCircle.setColorAndRadius(penColor , penWeight)

        val numColors = colors.size
        for (i in 0 until numColors) {
            val radioButton = rgPenColor.getChildAt(i) as RadioButton
            val background = radioButton.background as GradientDrawable
            background.setColor(colors[i])
        }
    }

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        if (group.id == R.id.rg_pen_color) {
            if (checkedId == R.id.rb_pen_color_1) {
                penColor = colors[0]
            } else if (checkedId == R.id.rb_pen_color_2) {
                penColor = colors[1]
            } else if (checkedId == R.id.rb_pen_color_3) {
                penColor = colors[2]
            } else if (checkedId == R.id.rb_pen_color_4) {
                penColor = colors[3]
            } else if (checkedId == R.id.rb_pen_color_5) {
                penColor = colors[4]
            }
            viewCircle.setColorAndRadius(penColor , penWeight)
            if (listener != null) {
                listener!!.onChanged(penColor, penWeight)
            }
            // Choosing a color closes the popup, unlike a weight change.
            dismiss()
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {

    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {

    }

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        if (listener != null) {
            // Progress under 20 clamps to weight 2, and higher progress is divided by ten; for
            // example, 35 gives 3.5.
            penWeight = if (progress < 20) 2f else (progress / 10.0).toFloat()
            viewCircle.setColorAndRadius(this.penColor , penWeight)
            listener!!.onChanged(penColor, penWeight)
        }
    }

    fun showUp(targetView: View) {
        val loc = IntArray(2)
        targetView.getLocationOnScreen(loc)
        // The popup's bottom edge sits at the target's top, and x is offset left by half the
        // popup's screen-wide width.
        showAtLocation(targetView, Gravity.NO_GRAVITY, loc[0] - popupWidth / 2, loc[1] - popupHeight)
        backgroundAlpha(0.9f)
    }

    /**
     * @param bgAlpha     0.0-1.0
     */
    fun backgroundAlpha(bgAlpha: Float) {
        (context as Activity).runOnUiThread(Runnable {
            // The context must be an Activity for these casts to work. The change is posted to its
            // UI thread, with alpha 0.9 while the popup is shown and 1 after it is dismissed.
            val lp: WindowManager.LayoutParams = (context as Activity).getWindow().getAttributes()
            lp.alpha = bgAlpha
            (context as Activity)!!.getWindow().setAttributes(lp)
        })

    }

    interface OnColorOrSizeChangedListener {
        fun onChanged(penColor: Int, penWeight: Float)
    }

    internal var listener: OnColorOrSizeChangedListener? = null

    fun setOnColorOrSizeChangedListener(listener: OnColorOrSizeChangedListener) {
        this.listener = listener
    }

}
