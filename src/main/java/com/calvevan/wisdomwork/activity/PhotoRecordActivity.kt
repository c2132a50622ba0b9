/*
 * Hosts three record lists in a tabbed pager and runs a shared edit mode for selecting and
 * deleting records on the current tab. The title bar's right text acts as the mode flag: entering
 * edit mode shows the bottom delete bar, turns on the current fragment's checkboxes, and locks
 * both swiping and tab taps. Fragments report their selection through a CollectEvent on the event
 * bus, and the activity writes its count into the delete button's label. The delete handler later
 * reads that label back to decide whether anything is selected. clickPosition, set on page
 * selection, decides which fragment receives each edit, cancel and delete call.
 */
package com.calvevan.wisdomwork.activity

import android.content.DialogInterface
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
import com.calvevan.wisdomwork.adapter.PhotoRecordViewAdapter
import com.calvevan.wisdomwork.event.CollectEvent
import com.calvevan.wisdomwork.fragment.PhotoCollectRecordFragment
import com.calvevan.wisdomwork.fragment.SearchRecordFragment
import com.calvevan.wisdomwork.fragment.SearchRecordPageFragment
import com.calvevan.wisdomwork.widget.TitleView

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PhotoRecordActivity : BasicActivity(), IEventBus, ViewPager.OnPageChangeListener {
    /**
     * Tab titles, paired by index with mFragmentList through the adapter.
     */
    var mTitleList: MutableList<String> = mutableListOf()
    /**
     * Holds the collect, page-search and single-search fragments at indexes 0 to 2, the indexes
     * that the casts and clickPosition branches use.
     */
    var mFragmentList: MutableList<Fragment> = mutableListOf()
    var mTabAdapter: PhotoRecordViewAdapter? = null
    /**
     * Set only by onPageSelected; starts at 0 because the pager opens on the first page. A null
     * value or one outside 0..2 matches no branch, so edit, cancel and delete do nothing.
     */
    var clickPosition: Int? = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_photo_record_layout
    }

    override fun setupView() {
        findViewById<TitleView>(R.id.tlv).apply {
            setTitleStyle(TitleView.TITLE_STYLE_2)
            setTitle("拍照记录")
            // This text also serves as the edit-state flag checked in onRightClick.
            setRightText("编辑")
            setRightTextColor(resources.getColor(R.color.color_666666))
            setOnRightClickListener(object : TitleView.RightClickListener {
                override fun onRightClick() {

                    //默认的看是 编辑 还是 取消编辑 ，点击后 刷新页面。
                    if (mFragmentList != null) {
                        // The casts rely on the mFragmentList.add order in setupView (collect, page
                        // search, single search), not the order the fragments are created there.
                        // Reordering those adds makes these casts throw ClassCastException.
                        val collectFragment = mFragmentList[0] as PhotoCollectRecordFragment//作业采集
                        val pageSearchFragment = mFragmentList[1] as SearchRecordPageFragment//整页搜索
                        val singleSearchFragment = mFragmentList[2] as SearchRecordFragment//单题搜索

                        // The visible right text is the only record of the mode: "编辑" means not
                        // editing yet, so this tap enters edit mode.
                        if (this@apply.getRightText() == "编辑") {//编辑
                            //打开开关，点击复选框
                            when (clickPosition) {
                                0 -> collectFragment.isVisible(true)
                                1 -> pageSearchFragment.isVisible(true)
                                2 -> singleSearchFragment.isVisible(true)
                            }
                            // Entering edit mode shows the delete bar, stops swiping and blocks
                            // tab taps, so clickPosition cannot move away from the fragment that
                            // is in selection mode.
                            this@PhotoRecordActivity.findViewById<RelativeLayout>(R.id.bottom_layout).visibility = View.VISIBLE
                            this@apply.setRightText("取消")
                            this@PhotoRecordActivity.findViewById<NoScrollViewPager>(R.id.view_pager).setNoScroll(true)
                            isClickTab(true)

                        } else {//去掉编辑
                            // Cancelling edit mode reverses it on the same fragment that edit mode
                            // was opened on, since tabs and swiping stayed locked.
                            when (clickPosition) {
                                0 -> {
                                    collectFragment.isVisible(false)
                                    collectFragment.clearSaveData()
                                    collectFragment.setAllCloseData()
                                }
                                1 -> {
                                    pageSearchFragment.isVisible(false)
                                    pageSearchFragment.clearSaveData()
                                    pageSearchFragment.setAllCloseData()
                                }
                                2 -> {
                                    singleSearchFragment.isVisible(false)
                                    singleSearchFragment.clearSaveData()
                                    singleSearchFragment.setAllCloseData()
                                }
                            }

                            // This drops the count from the cancelled selection, so the check in
                            // onBindViewClick sees nothing selected.
                            this@PhotoRecordActivity.findViewById<Button>(R.id.deleteBtn).text = "删除"
                            // Restoring "编辑" makes the next tap take the enter branch.
                            this@PhotoRecordActivity.findViewById<TitleView>(R.id.tlv).setRightText("编辑")

                            this@PhotoRecordActivity.findViewById<NoScrollViewPager>(R.id.view_pager).setNoScroll(false)
                            isClickTab(false)

                            this@PhotoRecordActivity.findViewById<RelativeLayout>(R.id.bottom_layout).visibility = View.GONE
                        }

                    }

                }
            })
        }

        // Title order must follow the fragment add order below, because index i labels page i.
        mTitleList.add("作业采集")
        mTitleList.add("整页拍搜")
        mTitleList.add("单题拍搜")

        val instance = PhotoCollectRecordFragment.getInstance()
        val searchRecordFragment = SearchRecordFragment.newInstance()
        val searchRecordPageFragment = SearchRecordPageFragment.newInstance()
        // The add order, not the creation order above, decides each fragment's index.
        mFragmentList.add(instance)
        mFragmentList.add(searchRecordPageFragment)
        mFragmentList.add(searchRecordFragment)

        //删除按钮设置点击事件
        bindViewClickListener(findViewById<Button>(R.id.deleteBtn))

        // The adapter receives both lists and pairs each title with the fragment at the same
        // index.
        mTabAdapter = PhotoRecordViewAdapter(supportFragmentManager, mFragmentList, mTitleList)

        findViewById<NoScrollViewPager>(R.id.view_pager).apply {
            adapter = mTabAdapter
        }
        findViewById<NoScrollViewPager>(R.id.view_pager).setNoScroll(false)
        findViewById<TabLayout>(R.id.tab_layout).apply {
            tabMode = TabLayout.MODE_FIXED
            tabGravity = TabLayout.GRAVITY_FILL
            // This creates one tab per adapter page. isClickTab depends on these tab views sitting
            // inside the TabLayout's first child.
            setupWithViewPager(this@PhotoRecordActivity.findViewById<NoScrollViewPager>(R.id.view_pager))
        }
        findViewById<NoScrollViewPager>(R.id.view_pager).apply {
            // A limit of 3 covers both other pages, so no page is torn down while switching
            // between them.
            offscreenPageLimit = 3
            // Registers this activity so onPageSelected keeps clickPosition current.
            setOnPageChangeListener(this@PhotoRecordActivity)
        }


    }

    /**
     * Resets only the activity side of edit mode (bar, label, title text, paging and tabs). The
     * fragments' checkbox and selection state stays as it is.
     */
    fun hideDeleteView() {
        findViewById<RelativeLayout>(R.id.bottom_layout).visibility = View.GONE
        findViewById<Button>(R.id.deleteBtn).text = "删除"
        findViewById<TitleView>(R.id.tlv).setRightText("编辑")
        findViewById<NoScrollViewPager>(R.id.view_pager).setNoScroll(false)
        isClickTab(false)
    }

    override fun onBindViewClick(view: View) {
        if (view.id == R.id.deleteBtn) {
            // "删除" is the reset label, and "删除(0)" is what an empty selection event produces. For
            // example, two selected records give "删除(2)", which goes on to the confirmation
            // dialog.
            if (findViewById<Button>(R.id.deleteBtn).text.toString() == "删除" || findViewById<Button>(R.id.deleteBtn).text.toString() == "删除(0)") {
                ToastUtil.show(this@PhotoRecordActivity, "请选择要删除的记录")
            } else {
                val collectFragment = mFragmentList[0] as PhotoCollectRecordFragment//作业采集
                val pageSearchFragment = mFragmentList[1] as SearchRecordPageFragment//整页搜索
                val singleSearchFragment = mFragmentList[2] as SearchRecordFragment//单题搜索
                // The confirm listener reads clickPosition when it runs and deletes through the
                // fragment at that index.
                DialogUtil.showAlertDialog(activity, "", "确定删除所选的搜题记录吗？", "确定", "取消", DialogInterface.OnClickListener { di, i ->
                    when (clickPosition) {
                        0 -> collectFragment.deleteTopicAll()
                        1 -> pageSearchFragment.deleteTopicAll()
                        2 -> singleSearchFragment.deleteTopicAll()
                    }
                }, null)
            }
        }
    }

    /**
     * Called for both swipes and tab taps, and it is the only writer of clickPosition.
     */
    override fun onPageSelected(position: Int) {
        clickPosition = position
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    /**
     * Replaces the touch listener on every tab view. Returning true consumes the touch so the tab
     * ignores it, while false lets normal tab selection go ahead. For example, isClickTab(true)
     * during edit mode blocks switching.
     */
    fun isClickTab(isClick: Boolean) {
        val tabs = findViewById<TabLayout>(R.id.tab_layout).getChildAt(0) as LinearLayout
        val tabsCount = tabs.childCount
        // When there are no tabs the range is empty and nothing is set.
        for (i in 0..(tabsCount - 1)) {
            tabs.getChildAt(i).setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
                    return isClick
                }

            })
        }
    }

    /**
     * MAIN delivery makes sure the button text is changed on the UI thread whatever thread posted
     * the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEventReceiver(baseEvent: BaseEvent<*>) {
        if (baseEvent is CollectEvent) {
            // The label carries the selection count. For example, three entries in mDeleteList
            // give "删除(3)", which onBindViewClick later parses by exact string match.
            findViewById<Button>(R.id.deleteBtn).text = "删除(${baseEvent.mDeleteList.size})"
        }
    }


}
