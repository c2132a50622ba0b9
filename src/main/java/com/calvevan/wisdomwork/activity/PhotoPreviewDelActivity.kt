/*
 * Shows a swipeable full-screen preview of images handed over in the launching intent, lets the
 * user delete the one on screen after confirming, and hands the remaining list back. setupView
 * reads the list and start index, fills the adapter and opens the pager at that index.
 * onPageSelected keeps mCurrentPosition and the "n/total" title in step with the pager, and the
 * delete handler relies on that index. onBackPressed returns the list with result code 1005, both
 * on a normal back press and after the last image is deleted.
 */
package com.calvevan.wisdomwork.activity

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.project.common.base.BasicActivity
import com.calvevan.common.res.utils.DialogUtil
import com.calvevan.wisdomwork.R
import com.calvevan.wisdomwork.adapter.ImagePreviewAdapter
import com.calvevan.wisdomwork.entity.ImageItem
import com.calvevan.wisdomwork.widget.TitleView
import kotlinx.android.synthetic.main.activity_preview_del_layout.*

class PhotoPreviewDelActivity : BasicActivity(), ImagePreviewAdapter.PhotoViewClickListener, ViewPager.OnPageChangeListener {

    // Index of the page on screen, first taken from the intent, then from onPageSelected; the
    // delete handler removes the item at this index.
    var mCurrentPosition = 0
    var mPageAdapter: ImagePreviewAdapter? = null
    // The activity's own list of images; deletions change this list, and it is what onBackPressed
    // sends back.
    var mImagesList: MutableList<ImageItem>? = ArrayList()


    override fun getLayoutId(): Int {
        return R.layout.activity_preview_del_layout
    }

    override fun setupView() {
        tlv.setTitleStyle(TitleView.TITLE_STYLE_7)
        tlv.setRightResource(R.drawable.img_collect_delete)
        tlv.setOnRightClickListener(object : TitleView.RightClickListener {
                    override fun onRightClick() {
                        // Ask for confirmation, then drop the current image; leave when none remain
                        DialogUtil.showAlertDialog(activity, "", "确定要删除照片?", "确定", "取消",
                            DialogInterface.OnClickListener { _, _ ->
                                mImagesList?.removeAt(mCurrentPosition)
                                if (mImagesList!!.size > 0) {
                                    mPageAdapter?.setData(mImagesList!!)
                                    tlv.setTitle((mCurrentPosition + 1).toString() + "/" + mImagesList?.size)
                                } else {
                                    // With nothing left to show, leave at once so the caller
                                    // receives an empty list.
                                    onBackPressed()
                                }
                            }, null)
                    }
                })
        mPageAdapter = ImagePreviewAdapter()
        viewPager.setAdapter(mPageAdapter)
        mPageAdapter?.savePhotoViewClickListener(this)
        val imagesList: ArrayList<ImageItem>? = intent?.getSerializableExtra("extra_image_items") as ArrayList<ImageItem>
        mCurrentPosition = intent?.getIntExtra("selected_image_position", 0)?:0
        if (!imagesList!!.isEmpty()) {
            mImagesList?.addAll(imagesList)
            mPageAdapter?.setImagePreviewData(this, mImagesList!!)
            // Passing false jumps straight to the start page without a scroll animation.
            viewPager.setCurrentItem(mCurrentPosition, false)
            // The title counts from one, e.g. index 0 of 4 images shows "1/4".
            tlv.setTitle((mCurrentPosition + 1).toString() + "/" + mImagesList?.size)
        }
        // From here on, swipes update mCurrentPosition and the title through onPageSelected.
        viewPager.addOnPageChangeListener(this)

    }

    override fun onPhotoTapListener(view: View, x: Float, y: Float) {
        if (tlv.visibility == View.VISIBLE) {
            tlv.visibility = View.GONE
        } else {
            tlv.visibility = View.VISIBLE
        }
    }

    override fun onBackPressed() {
        val intent: Intent = Intent()
        // mImagesList is created as an ArrayList, so the cast holds, and the list goes back under
        // the same key it was read from.
        intent.putExtra("extra_image_items", mImagesList as ArrayList<ImageItem>)

        setResult(1005, intent)
        finish()
        super.onBackPressed()
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {
        mCurrentPosition = position
        tlv.setTitle((mCurrentPosition + 1).toString() + "/" + mImagesList?.size)
    }
}
