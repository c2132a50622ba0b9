/*
 * Shows a swipeable set of images passed by URL, with a title picked by extendType and a page
 * counter. The companion startActivity packs the image list, audioPath and extendType into intent
 * extras. setupView reads them back, wraps each URL in a BannerEntity and feeds a BGABanner whose
 * adapter loads each page image with GlideUtil. The activity listens to page changes, and
 * onPageSelected rewrites the counter as the user swipes.
 */
package com.calvevan.work.activity

import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import cn.bingoogolapple.bgabanner.BGABanner
import com.project.common.base.BasicActivity
import com.calvevan.common.res.utils.GlideUtil
import com.calvevan.work.R
import com.calvevan.work.entity.BannerEntity

class WorkSheetTopicActivity : BasicActivity(), ViewPager.OnPageChangeListener {
    override fun getLayoutId() = R.layout.activity_sheet_topic_layout

    /**
     * Stays null when no image list is passed, so the counter then shows "1/null".
     */
    var totalCount: Int? = null
    /**
     * One-based, and only used for the first counter text.
     */
    var currentPosition: Int = 1
    var audioPath: String? = null
    override fun setupView() {
        var imageList: ArrayList<String>? = intent.getStringArrayListExtra("imageList")
        audioPath = intent.getStringExtra("audioPath")
        // Defaults to 1; any value other than 1 or 3 keeps the title from the layout.
        var extendType = intent.getIntExtra("extendType", 1)
        if (extendType == 1){
            findViewById<TextView>(R.id.tv_title).text = "查看题目"
        }else if (extendType == 3){
            findViewById<TextView>(R.id.tv_title).text = "查看解析"
        }
        var images = ArrayList<BannerEntity>()
        if (imageList != null) {
            findViewById<BGABanner>(R.id.bgaBanner).setAllowUserScrollable(true)
            findViewById<BGABanner>(R.id.bgaBanner).setAutoPlayAble(false)
            imageList.forEach {
                images.add(BannerEntity(url = it))
            }
            totalCount = images.size
            // Listener, adapter and data are set only while the banner's views is null.
            if (findViewById<BGABanner>(R.id.bgaBanner).views == null) {
                findViewById<BGABanner>(R.id.bgaBanner).apply {
                    setOnPageChangeListener(this@WorkSheetTopicActivity)
                    adapter =
                        BGABanner.Adapter { banner, itemView, model, position ->
                            GlideUtil.loadImage(itemView.findViewById(R.id.iv_banner),
                                (model as BannerEntity).url)
                        }
                    setData(R.layout.vp_item_layout, images, null)
                }
            }
        }
        findViewById<TextView>(R.id.tv_topic_page).text = "$currentPosition/$totalCount"
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int,
    ) {

    }

    /**
     * position is zero-based, so selecting index 2 of five images shows "3/5".
     */
    override fun onPageSelected(position: Int) {
        findViewById<TextView>(R.id.tv_topic_page).text = "${position + 1}/$totalCount"
    }

    companion object {
        /**
         * 跳转到题目/解析查看页*/
        fun startActivity(
            context: Context,
            imageList: ArrayList<String>,
            audioPath: String?,
            extendType: Int
        ) {
            val intent = Intent(context, WorkSheetTopicActivity::class.java)
            intent.putStringArrayListExtra("imageList", imageList)
            intent.putExtra("extendType", extendType)
            intent.putExtra("audioPath", audioPath)
            context.startActivity(intent)
        }
    }
}
