/*
 * Draws a filled, anti-aliased circle centred in the view. setColorAndRadius changes its colour
 * and size and asks for a redraw.
 */
package com.calvevan.recordlesson.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

class CircleView:View {

    constructor(context: Context): super(context)
    constructor(context: Context, attrs: AttributeSet?): super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr)

    private var color = Color.BLACK
    private var radius = 20f

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        // A new Paint is built on every draw pass, so it always uses the current color field.
        val paint = Paint()
        paint.isAntiAlias = true //设置抗锯齿
        paint.color = color        //设置画笔颜色
        paint.style = Paint.Style.FILL  //设置实心填充
        paint.strokeWidth = 20.0f       //描边宽度
        canvas.drawCircle(
            (width / 2).toFloat(),
            (height / 2).toFloat(),
            radius,
            paint
        )
    }

    fun setColorAndRadius(color: Int, radius: Float) {
        this.color = color
        // The radius is stored as twice the argument, so setColorAndRadius(c, 10f) draws a radius
        // of 20 pixels, the same as the default.
        this.radius = radius*2
        invalidate()
    }
}
