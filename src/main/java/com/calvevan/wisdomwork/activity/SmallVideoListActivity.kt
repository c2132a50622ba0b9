/*
 * Shows school-based micro-lesson videos grouped by subject, with one tab per subject. setupView
 * sets scopeId, using the stored school id for role 9, and then calls querySubject. querySubject
 * requests the subject list for that scope. For each subject it adds a custom tab and a
 * SmallVideoListFragment, in the same order, so tab i and page i refer to the same subject. The
 * ViewPager and TabLayout are then linked in both directions, and an empty or null result shows
 * tv_nothing instead.
 */
package com.calvevan.wisdomwork.activity

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.project.common.base.BasicActivity
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.utils.SpUtil
import com.calvevan.wisdomwork.R
import com.calvevan.wisdomwork.adapter.SmallVideoListViewPagerAdapter
import com.calvevan.wisdomwork.entity.SmallVideoSubjectModel
import com.calvevan.wisdomwork.fragment.SmallVideoListFragment
import com.calvevan.wisdomwork.utils.ApiUtil
import com.calvevan.wisdomwork.widget.TitleView

class SmallVideoListActivity : BasicActivity() {

    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, SmallVideoListActivity::class.java))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_small_video_list_layout
    }

    /**
     * Created empty in setupView before the request is sent; onNext fills it in list order.
     */
    var mFragmentList: MutableList<Fragment>? = null
    /**
     * Stays 0 unless the role is 9. In that case it becomes the stored "SCHOOLID", which also
     * falls back to 0 when missing.
     */
    var scopeId: Long? = 0

    override fun setupView() {
        findViewById<TitleView>(R.id.titleView).apply {
            setTitleStyle(TitleView.TITLE_STYLE_1)
            setTitle("校本微课讲解")
        }
        mFragmentList = ArrayList()

        // managers query the subjects of their own school
        if (SpUtil.getRoleId() == 9L) {
            scopeId = SpUtil.getLong("SCHOOLID", 0L)
        }
        // Must run after scopeId is set, since the request reads it at call time.
        querySubject()

        // Scrollable mode lets any number of subject tabs fit. Setting the indicator height to 0
        // hides the selection bar.
        findViewById<TabLayout>(R.id.tab_layout).tabMode = TabLayout.MODE_SCROLLABLE
        findViewById<TabLayout>(R.id.tab_layout).setSelectedTabIndicatorHeight(0)
    }

    private fun querySubject() {
        HttpManager.getInstance().doHttpRequest(activity, ApiUtil.getApiService(activity).querySmallVideoSubject(scopeId), object : HttpOnNextListener<List<SmallVideoSubjectModel>>() {
            override fun onNext(t: List<SmallVideoSubjectModel>?) {
                // A null or empty list goes to the else branch and only reveals tv_nothing, with
                // no tabs or adapter created.
                if (t != null && !t.isEmpty()) {
                    findViewById<TextView>(R.id.tv_nothing).visibility = View.GONE
                    for (i in t.indices) {
                        val customTab = findViewById<TabLayout>(R.id.tab_layout).newTab()
                        // Each tab gets its own inflated view whose button shows the subject name.
                        val inflate = LayoutInflater.from(activity).inflate(R.layout.view_tablayout_item, null)
                        val btnCustomCourse = inflate.findViewById<Button>(R.id.tab_note)
                        btnCustomCourse.text = t[i].name
                        customTab.customView = inflate
                        findViewById<TabLayout>(R.id.tab_layout).addTab(customTab)

                        // The fragment receives its position and the subject id; a subject with a
                        // null id throws here.
                        mFragmentList!!.add(SmallVideoListFragment.getInstance(i, t[i].id!!))

                    }
                    val mViewPagerAdapter = SmallVideoListViewPagerAdapter(supportFragmentManager, mFragmentList!!)
                    findViewById<ViewPager>(R.id.vp).setAdapter(mViewPagerAdapter)
                    // The page listener moves the tab selection on swipe, and the tab listener
                    // below moves the pager on tab tap; both are needed to keep them in sync.
                    findViewById<ViewPager>(R.id.vp).addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(findViewById<TabLayout>(R.id.tab_layout)))
                    findViewById<TabLayout>(R.id.tab_layout).setOnTabSelectedListener(TabLayout.ViewPagerOnTabSelectedListener(findViewById<ViewPager>(R.id.vp)))
                    // Setting the limit to the subject count keeps every fragment alive rather
                    // than recreating pages on swipe. With 5 subjects, all 5 stay loaded.
                    findViewById<ViewPager>(R.id.vp).setOffscreenPageLimit(mFragmentList!!.size)
                    return
                } else {
                    findViewById<TextView>(R.id.tv_nothing).visibility = View.VISIBLE
                }

            }
        })
    }
}
