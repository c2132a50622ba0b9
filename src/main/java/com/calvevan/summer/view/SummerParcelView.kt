/*
 * Wraps an inflated parcel cell rather than being a View itself: it inflates
 * view_summer_parcel_topic into `view`, sizes it and exposes setters for its content. The cell
 * shows either a number TextView or an ImageView, one at a time; setStatusImg and setCheckImg
 * switch between them and record type. setVisible and setGone swap the cell background for the
 * checked or normal state. As a click listener it forwards taps to ImgClickListener with the
 * cell's mId.
 */
package com.calvevan.summer.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.calvevan.summer.R

/**
暑假作业详情页面
 */
class SummerParcelView(context: Context, width: Int, height: Int, mId: Int) :
    View.OnClickListener {
    private var mImgClickListener: ImgClickListener? = null
    var view: View? = null
    var mWidth = width
    var mHeight = height
    var type: String? = null
    var mId = mId
    /**
     * Runs after the property initializers above it, so mWidth and mHeight already hold the
     * constructor values when init reads them.
     */
    init {
        init(context)
    }


    override fun onClick(v: View) {
        setOnImgClick()
    }

    private val layoutId: Int
        get() = R.layout.view_summer_parcel_topic

    private fun init(context: Context) {

        // Inflated without a parent, so it has no layout params of its own; the FrameLayout params
        // below are set explicitly.
        view = LayoutInflater.from(context).inflate(layoutId, null, false)

        // 高度过小时使用最小高度
        val layoutParams: FrameLayout.LayoutParams
        // Heights below 15 become 20: a height of 10 gives a 20 pixel tall cell, while 15 stays
        // 15.
        if (mHeight < 15) {
            layoutParams = FrameLayout.LayoutParams(mWidth, 20)
        } else {
            layoutParams = FrameLayout.LayoutParams(mWidth, mHeight)
        }

        view?.layoutParams = layoutParams

    }

    fun setImgClickListener(mImgClickListener: ImgClickListener) {
        this.mImgClickListener = mImgClickListener
    }

    /**
     * id is a drawable resource used as the number's background; the image is hidden so only the
     * number shows.
     */
    fun setStatusImg(id: Int, type: String) {
        view?.findViewById<TextView>(R.id.parcel_numTv)?.visibility = View.VISIBLE
        view?.findViewById<ImageView>(R.id.iv_parcel)?.visibility = View.GONE
        view?.findViewById<TextView>(R.id.parcel_numTv)!!.apply {
            setBackgroundResource(id)
        }
        this.type = type
    }

    fun setCheckImg(drawable: Drawable, type: String) {
        view?.findViewById<TextView>(R.id.parcel_numTv)?.visibility = View.GONE
        view?.findViewById<ImageView>(R.id.iv_parcel)?.visibility = View.VISIBLE
        view?.findViewById<ImageView>(R.id.iv_parcel)?.setImageDrawable(drawable)

        this.type = type

    }

    /**
     * Four-character labels get 8sp text to fit the cell, others 14sp: "1024" gives 8sp, "12"
     * gives 14sp.
     */
    fun setText(str: String) {
        if (str.length == 4) {
            view?.findViewById<TextView>(R.id.parcel_numTv)!!.apply {
                textSize = 8f
            }
        } else {
            view?.findViewById<TextView>(R.id.parcel_numTv)!!.apply {
                textSize = 14f
            }
        }
        view?.findViewById<TextView>(R.id.parcel_numTv)!!.apply {
            text = str
        }
    }

    /**
     * Applies the checked background for whatever type was recorded by setStatusImg or
     * setCheckImg.
     */
    fun setVisible() {
        when (type) {
            "red" -> view?.setBackgroundResource(R.drawable.bg_summer_blue_check)
            "green" -> view?.setBackgroundResource(R.drawable.bg_summer_blue_check)
            else -> view?.setBackgroundResource(R.drawable.bg_summer_blue_check)
        }
    }

    fun setGone() {
        view?.setBackgroundResource(R.drawable.bg_summer_blue_normal)
    }

    /**
     * Passes this cell's mId so one listener can serve many cells; no-op when no listener is set.
     */
    fun setOnImgClick() {
        if (mImgClickListener != null) {
            mImgClickListener!!.setOnImgClick(mId)
        }
    }

    interface ImgClickListener {
        fun setOnImgClick(id: Int)
    }
}
