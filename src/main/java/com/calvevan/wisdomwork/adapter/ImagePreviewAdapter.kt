/*
 * Pages through images in a ViewPager, one zoomable PhotoView per page, loaded with Glide.
 * setImagePreviewData must come first because it supplies the activity that instantiateItem uses
 * to build views and to load images. setData later swaps in a new list, and taps on a photo go to
 * the optional PhotoViewClickListener.
 */
package com.calvevan.wisdomwork.adapter

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.github.chrisbanes.photoview.OnPhotoTapListener
import com.github.chrisbanes.photoview.PhotoView
import com.calvevan.wisdomwork.entity.ImageItem
import com.calvevan.wisdomwork.utils.Utils

class ImagePreviewAdapter : PagerAdapter()  {

    private var screenWidth: Int? = null
    private var screenHeight: Int? = null
    var mImagesList = mutableListOf<ImageItem>()
    var mActivity: Activity? = null

    /**
     * 初始化图片的数据源
     *
     * @param activity   上下文
     * @param imagesList 图片的数据源
     */
    fun setImagePreviewData(activity: Activity, imagesList: MutableList<ImageItem>) {
        this.mActivity = activity
        // This adds to any images already held rather than replacing them, so two calls show both
        // lists one after the other. setData is the method that replaces the list.
        mImagesList.addAll(imagesList)
        val metrics = Utils.getScreenPix(activity)
        screenWidth = metrics.widthPixels
        screenHeight = metrics.heightPixels
        notifyDataSetChanged()
    }

    fun setData(imagesList: MutableList<ImageItem>) {
        mImagesList.clear();
        mImagesList.addAll(imagesList);
        notifyDataSetChanged()
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Each page gets a new view, which is added to the container and returned as the page key.
        // isViewFromObject matches that key by equality, and destroyItem removes it.
        val photoView = PhotoView(mActivity)
        Glide.with(mActivity!!).load(mImagesList[position].path).into(photoView)
        photoView.setOnPhotoTapListener(object : OnPhotoTapListener {
            override fun onPhotoTap(view: ImageView, x: Float, y: Float) {
                // The listener is read when the tap happens, so one set after the pages were
                // created still receives taps.
                if (listener != null) listener!!.onPhotoTapListener(view, x, y)
            }
        })
        container.addView(photoView)
        return photoView
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun isViewFromObject(view: View, any: Any): Boolean {
        return view == any
    }

    override fun getCount(): Int {
        return mImagesList.size
    }

    override fun getItemPosition(`object`: Any): Int {
        // 在notifyDataSetChanged时返回POSITION_NONE，
        // 会重新绘制每个Item
        return POSITION_NONE
    }


    var listener: PhotoViewClickListener? = null

    interface PhotoViewClickListener {
        fun onPhotoTapListener(view: View, x: Float, y: Float)
    }

    fun savePhotoViewClickListener(listener: PhotoViewClickListener) {
        this.listener = listener
    }
}
