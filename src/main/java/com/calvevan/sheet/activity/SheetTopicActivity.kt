/*
 * Shows a list of image URLs from the intent as a swipeable, non-autoplaying banner, with a page
 * counter and an optional floating audio player. The startActivity helper packs the images, audio
 * path and title type into extras, and setupView reads them back. setupView builds one
 * BannerEntity per URL, installs the listener and adapter, and writes the first counter text.
 * onPageSelected then rewrites the counter on every page change. onDestroy stops the player if its
 * float layout was created and removes the float window.
 */
package com.calvevan.sheet.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.widget.ImageView

import androidx.viewpager.widget.ViewPager

import com.lzf.easyfloat.EasyFloat
import com.project.common.base.BasicActivity
import com.calvevan.common.res.utils.GlideUtil
import com.calvevan.common.res.view.CommonAudioPlayer
import com.calvevan.sheet.R
import com.calvevan.sheet.entity.BannerEntity

import kotlinx.android.synthetic.main.activity_sheet_topic_layout.*

class SheetTopicActivity : BasicActivity(), ViewPager.OnPageChangeListener {


    // Assigned only inside the float layout callback in showAudioPlay, so it stays null when no
    // audio path was given.
    var commonAudioPlayer: CommonAudioPlayer? = null

    companion object {
        /**
         * The extra keys here must match those read in setupView. extendType 1 and 3 choose the
         * title, and any other value leaves the layout's title unchanged.
         */
        fun startActivity(context: Context, imageList: ArrayList<String>, audioPath: String?, extendType: Int) {
            val intent = Intent(context, SheetTopicActivity::class.java)
            intent.putStringArrayListExtra("imageList", imageList)
            intent.putExtra("extendType", extendType)
            intent.putExtra("audioPath", audioPath)
            context.startActivity(intent)
        }
    }

    // Stays null when the intent has no image list, so the counter then reads "1/null".
    var totalCount: Int? = null
    // Used only for the first counter text, because onPageSelected writes position + 1 directly
    // and never updates this field.
    var currentPosition = 1
    var audioPath: String? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_sheet_topic_layout
    }

    override fun setupView() {
        val imageList = intent.getStringArrayListExtra("imageList")
        audioPath = intent.getStringExtra("audioPath")
        // A missing extendType falls back to 1, the question title.
        val extendType = intent.getIntExtra("extendType", 1)
        if (extendType == 1) {
            tv_title.text = "查看题目"
        } else if (extendType == 3) {
            tv_title.text = "查看解析"
        }
        val bannerList: ArrayList<BannerEntity> = ArrayList()
        if (imageList != null) {
            bgaBanner.setAllowUserScrollable(true)
            bgaBanner.setAutoPlayAble(false)
            imageList.forEach {
                bannerList.add(BannerEntity(it))
            }
            totalCount = bannerList.size
            // The listener, adapter and data are set only while the banner has no views yet.
            if (bgaBanner.views == null) {
                bgaBanner.setOnPageChangeListener(this)
                // Each page inflated from vp_item_layout has its iv_banner filled from the
                // entity's url.
                bgaBanner.setAdapter { _, itemView, model, _ ->
                    val imageView: ImageView = itemView.findViewById(R.id.iv_banner)
                    val entity = model as BannerEntity
                    GlideUtil.loadImage(imageView, entity.url)
                }
                bgaBanner.setData(R.layout.vp_item_layout, bannerList, null)
            }
        }
        // Before any swipe, three images give "1/3".
        tv_topic_page.text = "$currentPosition/$totalCount"

        // A null or empty path skips the floating player entirely.
        if (!TextUtils.isEmpty(audioPath)) {
            showAudioPlay()
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    private fun showAudioPlay() {
        // The float is centred horizontally with a y offset of 100.
        EasyFloat.with(activity)
                .setGravity(Gravity.CENTER_HORIZONTAL, 0, 100)
                .setLayout(R.layout.dialog_float_topic_audio) { p0 ->
                    commonAudioPlayer = p0!!.findViewById(R.id.audio_player)
                    commonAudioPlayer?.setRecordPath(audioPath)
                }.show()

    }

    override fun onPageSelected(position: Int) {
        // position is zero-based, so the second of three pages shows "2/3".
        tv_topic_page.text = "${position + 1}/$totalCount"
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Playback is stopped only if the float layout created the player.
        commonAudioPlayer?.let {
            commonAudioPlayer?.stopPlay()
        }
        // Removes the floating window that showAudioPlay attached to this activity.
        EasyFloat.dismiss(this)
    }
}
