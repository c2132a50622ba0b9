/*
 * Wraps an inflated view_parcel_topic view rather than being a view itself. Callers read the view
 * property to place it and drive it through setText, setStatusImg, setVisible and setGone. A tap
 * on the number text reports this instance's mId to an ImgClickListener.
 */
package com.calvevan.wisdomwork.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.calvevan.wisdomwork.R

class ParcelView :  View.OnClickListener {

    /**
     * Here mWidth and mHeight stay 0, so the layout params are zero by zero.
     */
    constructor(context: Context) {
        this.init(context)
    }

    /**
     * Property initializers run before this body, so the given sizes and id are in place before
     * init builds the layout params.
     */
    constructor(context: Context, width: Int, height: Int,mId: Int) {
        mWidth = width
        mHeight = height
        this.mId = mId
        this.init(context)
    }

    var type: String? = null

    var view: View?= null

    private fun init(context: Context?) {
        view = LayoutInflater.from(context).inflate(getLayoutId(), null, false)
        val layoutParams = FrameLayout.LayoutParams(mWidth, mHeight)
        view?.layoutParams = layoutParams
        view?.findViewById<TextView>(R.id.parcel_numTv)?.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        if (v.getId() == R.id.parcel_numTv) {
            setOnImgClick()
        }
    }

    private var mImgClickListener: ImgClickListener? = null

    var mWidth = 0
    var mHeight = 0

    var mId  = 0

    interface ImgClickListener {
        fun setOnImgClick(id:Int)
    }


    fun setImgClickListener(mImgClickListener: ImgClickListener) {
        this.mImgClickListener = mImgClickListener
    }

    fun setStatusImg(drawable: Int, type: String) {
        view?.findViewById<TextView>(R.id.parcel_numTv)!!.setBackgroundResource(drawable)
        this.type = type
    }

    fun setText(str: String) {
        // Four-character labels drop to 8sp to fit; every other length uses 14sp.
        if (str.length == 4) {
            view?.findViewById<TextView>(R.id.parcel_numTv)!!.setTextSize(8.0f)
        } else {
            view?.findViewById<TextView>(R.id.parcel_numTv)!!.setTextSize(14.0f)
        }
        view?.findViewById<TextView>(R.id.parcel_numTv)!!.text = str
    }

    fun setVisible() {
        // A type that is null, as before any setStatusImg call, or is neither red nor green falls
        // back to the blue background.
        when (type) {
            "red" -> view?.setBackgroundResource(R.drawable.bg_topic_red)
            "green" ->view?. setBackgroundResource(R.drawable.bg_topic_green)
            else -> view?.setBackgroundResource(R.drawable.bg_topic_blue)
        }
    }

    fun setGone() {
        view?.background = null
    }

    fun setOnImgClick() {
        mImgClickListener?.setOnImgClick(mId)
    }

    private fun getLayoutId(): Int = R.layout.view_parcel_topic

}
