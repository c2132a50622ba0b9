/*
 * Hosts two micro-lesson tabs, an online list and a local list, in a ViewPager tied to a
 * TabLayout. initData fills parallel title and fragment lists and hands them to one pager adapter.
 * It then opens the tab given by the "currentItem" extra, which the overloaded startActivity
 * helpers set.
 */
package com.calvevan.wisdomwork.teacher.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.project.common.base.BasicActivity
import com.calvevan.wisdomwork.teacher.R
import com.calvevan.wisdomwork.teacher.adapter.MainPageAdapter
import com.calvevan.wisdomwork.teacher.fragment.TeacherLessonListLocalFragment
import com.calvevan.wisdomwork.teacher.fragment.TeacherLessonListOnlineFragment

import java.util.ArrayList

import kotlinx.android.synthetic.main.teacher_activity_lessonlist.*

/**
 * @Description   我的微课
 */
class TeacherLessonListActivity : BasicActivity() {

    // The pages and their tab titles are parallel lists: the title at index i labels the fragment
    // at index i, so both must be added in the same order.
    private val fragments = ArrayList<Fragment>()
    private val titles = ArrayList<String>()

    override fun getLayoutId(): Int = R.layout.teacher_activity_lessonlist

    override fun setupView() {}

    override fun initData(savedInstanceState: Bundle?) {

        // Without the extra the pager opens tab 0, the online list; passing 1 opens the local
        // list.
        val currentItem = intent.getIntExtra("currentItem", 0)

        //页签名设置
        titles.add("云微课")
        titles.add("本地微课")

        //页面设置
        fragments.add(TeacherLessonListOnlineFragment.newInstance())
        fragments.add(TeacherLessonListLocalFragment.newInstance())

        val adapter = MainPageAdapter(supportFragmentManager, fragments, titles)

        // A limit of 2 covers both pages, so neither fragment is torn down when switching tabs.
        viewPager.offscreenPageLimit = 2
        viewPager.adapter = adapter
        // The index is applied only after the adapter is set; before that the pager has no pages
        // to select.
        viewPager.currentItem = currentItem

        //页签与ViewPager关联
        tabLayout.setupWithViewPager(viewPager)
    }

    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, TeacherLessonListActivity::class.java))
        }
        /**
         * Passes the tab index through the intent; values are the page positions 0 (online) or 1
         * (local).
         */
        fun startActivity(context: Context, currentItem:Int) {
            val intent = Intent(context, TeacherLessonListActivity::class.java)
            intent.putExtra("currentItem", currentItem)
            context.startActivity(intent)
        }
    }

}
