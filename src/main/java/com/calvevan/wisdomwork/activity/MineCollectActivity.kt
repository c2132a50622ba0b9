/*
 * Shows the user's collected items in two tabs, each backed by its own fragment in a paging view,
 * and runs a shared edit-and-delete mode over them. The title's right button toggles edit mode:
 * entering it shows the bottom delete bar, locks paging and blocks tab touches, while leaving it
 * clears the current fragment's selection and calls hideDeleteView. Selection changes arrive as
 * CollectEvent on the main thread and rebuild the comma-terminated ids and fromFlags strings. The
 * delete confirmation trims ids and hands both strings to the fragment on the current tab, which
 * tabPosition (set by onPageSelected) picks.
 */
package com.calvevan.wisdomwork.activity

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.project.common.base.BaseEvent
import com.project.common.base.BasicActivity
import com.project.common.event.IEventBus
import com.project.common.utils.ToastUtil
import com.calvevan.common.res.utils.DialogUtil
import com.calvevan.webframework.view.NoScrollViewPager
import com.calvevan.wisdomwork.R
import com.calvevan.wisdomwork.adapter.MineCollectViewAdapter
import com.calvevan.wisdomwork.event.CollectEvent
import com.calvevan.wisdomwork.fragment.MineCollectFragment
import com.calvevan.wisdomwork.fragment.SmallVideoCollectFragment
import com.calvevan.wisdomwork.widget.TitleView

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MineCollectActivity : BasicActivity(), IEventBus, ViewPager.OnPageChangeListener {

    /**
     * Index of the selected page, 0 or 1 for the two fragments added in setupView, starting at 0
     * to match the pager's first page.
     */
    var tabPosition = 0
    /**
     * Assigned in setupView and used by the delete confirmation; null before setupView runs.
     */
    var newInstance: MineCollectFragment? = null
    var mSmallFragment: SmallVideoCollectFragment? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_mine_collect_layout
    }

    /**
     * Tab titles, kept index-aligned with mFragmentList so the adapter pairs page i with title i.
     */
    var mTabList: MutableList<String> = mutableListOf()

    var mFragmentList: MutableList<Fragment> = mutableListOf()

    override fun setupView() {
        val titleView = findViewById<TitleView>(R.id.titleView)
        titleView.setTitleStyle(TitleView.TITLE_STYLE_2)
        titleView.setRightText("编辑")
        titleView.setTitle("我的收藏")
        titleView.setRightTextColor(resources.getColor(R.color.color_666666))
        titleView.setOnRightClickListener(object : TitleView.RightClickListener {
            override fun onRightClick() {
                // Relies on the add order in setupView: index 0 is MineCollectFragment and index 1
                // is SmallVideoCollectFragment.
                val fragment = mFragmentList[0] as MineCollectFragment
                val mSmallFragment = mFragmentList[1] as SmallVideoCollectFragment
                // The right text doubles as the mode flag, so the Edit label means edit mode is
                // not active yet.
                if ("编辑" == titleView.getRightText()) {
                    when(tabPosition){
                        0 -> fragment.isVisible(true)
                        1 -> mSmallFragment.isVisible(true)
                    }
                    val bottomLayout = findViewById<RelativeLayout>(R.id.bottom_layout)
                    bottomLayout.setVisibility(View.VISIBLE)
                    titleView.setRightText("取消")
                    // Paging is locked while editing so the selection stays tied to the fragment
                    // named by tabPosition.
                    findViewById<NoScrollViewPager>(R.id.vp).setNoScroll(true)
                    // Passing true makes every tab view consume its touches, so the tabs cannot be
                    // switched either.
                    isClickTab(true)
                } else {
                    when(tabPosition){
                        0 -> {
                            fragment.isVisible(false)
                            // Clears the fragment's selection before hideDeleteView resets ids and
                            // the button count.
                            fragment.setAllCloseData()
                        }
                        1 -> {
                            mSmallFragment.isVisible(false)
                            mSmallFragment.setAllCloseData()
                        }
                    }
                    hideDeleteView()
                }
            }
        })
        newInstance = MineCollectFragment.newInstance()
        mSmallFragment = SmallVideoCollectFragment.getInstance()
        // This order fixes the indices used in onRightClick and in the tabPosition branches.
        mFragmentList.add(newInstance!!)
        mFragmentList.add(mSmallFragment!!)
        mTabList.add("名师助学")
        mTabList.add("微课讲解")
        bindViewClickListener(findViewById<Button>(R.id.deleteBtn))

        findViewById<NoScrollViewPager>(R.id.vp).setAdapter(
            MineCollectViewAdapter(
                supportFragmentManager,
                mFragmentList,
                mTabList
            )
        )
        findViewById<TabLayout>(R.id.tab).setupWithViewPager(findViewById<NoScrollViewPager>(R.id.vp))
        // A limit equal to the page count (2) keeps both fragments alive, so the references held
        // here stay attached.
        findViewById<NoScrollViewPager>(R.id.vp).setOffscreenPageLimit(mFragmentList.size)
        findViewById<NoScrollViewPager>(R.id.vp).setNoScroll(false)
        findViewById<NoScrollViewPager>(R.id.vp).addOnPageChangeListener(this)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {
        tabPosition = position
    }

    override fun onPageScrollStateChanged(state: Int) {}

    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, MineCollectActivity::class.java))
        }
    }

    var ids = ""
    var fromFlags: String = ""

    override fun onBindViewClick(view: View) {
        when (view.getId()) {
            // The plain label or a zero count means nothing is selected; the count comes from
            // onEventReceiver.
            R.id.deleteBtn -> if ("删除" == findViewById<Button>(R.id.deleteBtn).getText().toString() || "删除(0)" == findViewById<Button>(
                    R.id.deleteBtn
                ).getText().toString()
            ) {
                ToastUtil.show(this, "请选择删除的微课")
                return
            } else {
                // On confirm, the trailing comma is dropped from ids (for example "12,34," becomes
                // "12,34"), and both strings go to the fragment on the current tab, while
                // fromFlags keeps its trailing comma.
                DialogUtil.showAlertDialog(
                    activity, "",
                    "确定删除所选的微课吗？",
                    "确定",
                    "取消",
                    DialogInterface.OnClickListener { di, i ->
                        ids = ids.substring(0, ids.length - 1);
                        if (tabPosition == 0){
                            newInstance?.let {
                                it.cancleAllCollectVideos(ids, fromFlags)
                            }
                        }else{
                            mSmallFragment?.let {
                                it.cancleAllCollectVideos(ids, fromFlags)
                            }
                        }
                    },
                    null
                )
            }
        }
    }

    /**
     * Restores the non-edit state: it hides the bar, resets the button label and both selection
     * strings, and unlocks paging and tab touches.
     */
    fun hideDeleteView() {
        val bottomLayout = findViewById<RelativeLayout>(R.id.bottom_layout)
        bottomLayout.setVisibility(View.GONE)
        findViewById<Button>(R.id.deleteBtn).setText("删除")
        ids = ""
        fromFlags = ""
        findViewById<TitleView>(R.id.titleView).setRightText("编辑")
        findViewById<NoScrollViewPager>(R.id.vp).setNoScroll(false)
        isClickTab(false)
    }

    //动态设置TabLayout
    fun isClickTab(isClick: Boolean) {
        // Assumes the TabLayout's first child is the strip LinearLayout that holds one view per
        // tab.
        val tabRoot = findViewById<TabLayout>(R.id.tab).getChildAt(0) as LinearLayout
        val tabChildrenCount = tabRoot.childCount
        for (i in 0 until tabChildrenCount) {
            val tabView = tabRoot.getChildAt(i)
            // A listener returning true consumes the touch, so the tab ignores taps, while false
            // lets normal tab selection go ahead; each call replaces the previous listener.
            tabView.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    return isClick
                }
            })
        }
    }

    /**
     * Delivered on the main thread so the button text can be set directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEventReceiver(baseEvent: BaseEvent<*>) {
        if (baseEvent is CollectEvent) {
            // Both strings are rebuilt from scratch, so each event must carry the full current
            // selection.
            ids = "";
            fromFlags = ""
            for (number in baseEvent.mDeleteList) {
                ids += number.toString() + ","
                when (tabPosition) {
                    // There is one flag per id, all the same for a given tab: for ids 7 and 9 on
                    // tab 1, ids becomes "7,9," and fromFlags becomes "1,1,".
                    0 -> fromFlags += "0,"
                    else -> fromFlags += "1,"
                }
            }
            findViewById<Button>(R.id.deleteBtn).setText("删除(" + baseEvent.mDeleteList.size + ")")
        }
    }
}
