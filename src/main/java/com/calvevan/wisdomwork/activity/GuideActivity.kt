/*
 * Shows a full-screen onboarding pager of image pages that leads into LoginActivity. setupView
 * picks the image set by package name: three pages for the com.calvevan.wisdomwork.lg package and
 * four otherwise. Only after that does it attach the adapter, because the adapter reads ids for
 * both its page count and its images. Every page is inflated from one layout, and the last page of
 * either set shows a start button that opens LoginActivity and finishes this screen.
 */
package com.calvevan.wisdomwork.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.project.common.base.BasicActivity
import com.project.common.utils.immbersionbar.FullScreen
import com.calvevan.wisdomwork.R

@FullScreen
class GuideActivity : BasicActivity() {
    /**
     * Holds the drawable ids for the pages, one per page; it stays null until setupView assigns
     * it.
     */
    private var ids: IntArray? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_guide
    }

    override fun setupView() {
        if (packageName == "com.calvevan.wisdomwork.lg") {
            ids = intArrayOf(R.drawable.lg_guide_one,R.drawable.lg_guide_two,R.drawable.lg_guide_thr)
        } else {
            ids = intArrayOf(R.drawable.guide_1, R.drawable.guide_2,R.drawable.guide_3,R.drawable.guide_4)
        }
        init()
    }

    private fun init(){
        val adapter = GuidePagerAdapter()
        val pager = findViewById<ViewPager>(R.id.contentPager)
        pager!!.setAdapter(adapter)
    }

    /**
     * Pages are plain views: instantiateItem returns the inflated view itself, which
     * isViewFromObject then compares by identity.
     */
    inner class GuidePagerAdapter : PagerAdapter() {
        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view === obj
        }

        override fun getCount(): Int {
            return ids!!.size
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = layoutInflater.inflate(R.layout.layout_guide_page, container, false)
            val guideImage = view.findViewById<ImageView>(R.id.iv_guide)
            val layout = view.findViewById<RelativeLayout>(R.id.guide_layout)
            guideImage.setImageResource(ids!![position])
            // In the lg package every page gets the same solid background, and the button appears
            // at position 2, the last of its three pages.
            if (packageName == "com.calvevan.wisdomwork.lg"){
                layout.setBackgroundColor(Color.parseColor("#3485FF"))
                when(position){
                    2 -> {
                        val btn = view.findViewById<Button>(R.id.btn_start)
                        btn.setBackgroundDrawable(resources.getDrawable(R.drawable.img_guide_lg_btn))
                        btn.visibility = View.VISIBLE
                        btn.setOnClickListener {
                            LoginActivity.startActivity(activity)
                            activity.finish()
                        }
                    }
                }
            }else{
                // Otherwise each of the four positions has its own background drawable, and
                // position 3, the last page, carries the button.
                when (position) {
                    0 -> layout.setBackground(activity.resources.getDrawable(R.drawable.bg_guide_one))
                    1 -> layout.setBackground(activity.resources.getDrawable(R.drawable.bg_guide_two))
                    2 -> layout.setBackground(activity.resources.getDrawable(R.drawable.bg_guide_thr))
                    3 -> {
                        layout.setBackground(activity.resources.getDrawable(R.drawable.bg_guide_fou))
                        val btn = view.findViewById<Button>(R.id.btn_start)
                        btn.setBackgroundDrawable(resources.getDrawable(R.drawable.img_guide_btn))
                        btn.visibility = View.VISIBLE
                        btn.setOnClickListener {
                            LoginActivity.startActivity(activity)
                            activity.finish()
                        }
                    }
                }
            }
            // Adding at index 0 places the page beneath views already in the container;
            // destroyItem later removes this same view.
            container.addView(view, 0)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }

        override fun startUpdate(container: View) {}

        override fun finishUpdate(container: View) {}
        /**
         * Returning null means no adapter state is saved, so restoreState has nothing to restore.
         */
        override fun saveState(): Parcelable? {
            return null
        }
        override fun restoreState(state: Parcelable?, loader: ClassLoader?) {}
    }

    companion object {
        fun startActivity(context: Context) {
            val intent = Intent(context, GuideActivity::class.java)
            context.startActivity(intent)
        }
    }
}
