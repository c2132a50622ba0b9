/*
 * Shows two record-list fragments in a tabbed ViewPager and adds an edit mode for deleting
 * records. The title bar's right text acts as the mode flag. In edit mode, the current page's
 * fragment shows selection, the bottom delete bar appears, and both swiping and tab taps are
 * blocked. A CollectEvent writes the selection count into the delete button. That text then
 * decides whether the confirm dialog opens and asks the current fragment to delete. clickPosition,
 * set by onPageSelected, picks which fragment each call goes to.
 */
package com.calvevan.wisdomwork.activity

import android.content.DialogInterface
import android.view.View
import android.widget.LinearLayout

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.project.common.base.BaseEvent
import com.project.common.base.BasicActivity
import com.project.common.event.IEventBus
import com.project.common.utils.ToastUtil
import com.calvevan.common.res.utils.DialogUtil
import com.calvevan.wisdomwork.R
import com.calvevan.wisdomwork.adapter.PhotoRecordViewAdapter
import com.calvevan.wisdomwork.event.CollectEvent
import com.calvevan.wisdomwork.fragment.ParentsSearchRecordFragment
import com.calvevan.wisdomwork.fragment.ParentsSearchRecordPageFragment
import com.calvevan.wisdomwork.widget.TitleView

import kotlinx.android.synthetic.main.activity_parents_record_layout.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ParentsRecordActivity : BasicActivity(), IEventBus, ViewPager.OnPageChangeListener {

    var mTabAdapter: PhotoRecordViewAdapter? = null

    var mTitleList: MutableList<String> = ArrayList<String>()

    var mFragmentList = mutableListOf<Fragment>()

    /**
     * Index of the selected page: 0 is the page-search fragment and 1 is the single-question
     * fragment. It starts at 0 because ViewPager does not call onPageSelected for the first page.
     */
    var clickPosition:Int?=0

    override fun getLayoutId(): Int {
        return R.layout.activity_parents_record_layout
    }

    override fun setupView() {
        tlv.setTitleStyle(TitleView.TITLE_STYLE_2)
        tlv.setTitle("检查记录")
        tlv.setRightText("编辑")
        tlv.setRightTextColor(resources.getColor(R.color.color_666666))
        // The right text is the only edit-mode flag, so comparing it to "编辑" decides between
        // entering and leaving. The casts rely on the list order set up below.
        tlv.setOnRightClickListener {
            val mPhotoFragment = mFragmentList[0] as ParentsSearchRecordPageFragment
            val mTagNewFragment = mFragmentList[1] as ParentsSearchRecordFragment
            if (tlv.getRightText() == "编辑") {
                when (clickPosition) {
                    0 -> {
                        mPhotoFragment.isVisible(true)
                    }
                    1 -> {
                        mTagNewFragment.isVisible(true)
                    }
                }
                bottom_layout.visibility=View.VISIBLE
                tlv.setRightText("取消")
                view_pager.setNoScroll(true)
                // Tab touches are consumed here and swiping is turned off, so clickPosition cannot
                // change while records are being selected.
                isClickTab(true)

            } else {
                // Leaving edit mode clears the fragment's saved selection and closes its items, so
                // the next edit starts empty. The button text is reset to drop the count.
                when (clickPosition) {
                    0 -> {
                        mPhotoFragment.isVisible(false)
                        mPhotoFragment.clearSaveData()
                        mPhotoFragment.setAllCloseData()
                    }
                    1 -> {
                        mTagNewFragment.isVisible(false)
                        mTagNewFragment.clearSaveData()
                        mTagNewFragment.setAllCloseData()
                    }
                }
                deleteBtn.text="删除"
                findViewById<TitleView>(R.id.tlv).setRightText("编辑")
                view_pager.setNoScroll(false)

                isClickTab(false)
                bottom_layout.visibility=View.GONE
            }
        }
        mTitleList.add("整页拍搜")
        mTitleList.add("单题拍搜")
        val mTagNewFragment = ParentsSearchRecordFragment.newInstance()
        val mPhotoFragment = ParentsSearchRecordPageFragment.newInstance()
        // Order matters: index 0 must be the page fragment and index 1 the question fragment, to
        // match the casts and clickPosition.
        mFragmentList.add(mPhotoFragment)
        mFragmentList.add(mTagNewFragment)
        bindViewClickListener(deleteBtn)
        //初始化适配器
        mTabAdapter = PhotoRecordViewAdapter(supportFragmentManager, mFragmentList, mTitleList)
        view_pager.adapter = mTabAdapter
        view_pager.setNoScroll(false)
        tab_layout.tabMode = TabLayout.MODE_FIXED
        tab_layout.setupWithViewPager(view_pager)
        // A limit of 3 is more than the two pages, so neither fragment is destroyed while paging,
        // and its selection state survives.
        view_pager.offscreenPageLimit = 3
        view_pager.setOnPageChangeListener(this)

    }

    /**
     * Leaves edit mode like the cancel branch but does not call isVisible(false), clearSaveData or
     * setAllCloseData on either fragment.
     */
    fun hideDeleteView(){
        bottom_layout.visibility=View.GONE
        deleteBtn.text="删除"
        findViewById<TitleView>(R.id.tlv).setRightText("编辑")
        view_pager.setNoScroll(false)

        isClickTab(false)
    }

    /**
     * 控件点击事件处理
     */
    override fun onBindViewClick(view: View) {
        when (view.id) {
            R.id.deleteBtn -> {   //删除
                // The button text is the only record of the count here. Plain "删除" means no
                // CollectEvent has arrived yet, and "删除(0)" means an empty list. Either case shows
                // a toast and stops.
                if (deleteBtn.text.toString()=="删除"||deleteBtn.text.toString()=="删除(0)"){
                    ToastUtil.show(this, "请选择要删除的记录")
                    return
                }
                val mPhotoFragment = mFragmentList[0] as ParentsSearchRecordPageFragment
                val mTagNewFragment = mFragmentList[1] as ParentsSearchRecordFragment
                DialogUtil.showAlertDialog(activity, "", "确定删除所选的检查记录吗？",
                    "确定", "取消",
                    DialogInterface.OnClickListener {  _ , _ ->
                        when (clickPosition) {
                            0 -> {
                                mPhotoFragment.deleteTopicAll()
                            }
                            1 -> {
                              mTagNewFragment.deleteTopicAll()
                            }
                        }
                    },null
                )
            }
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {
        clickPosition=position
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    // 是否拦截页卡的点击切换
    fun isClickTab(isClick: Boolean) {
        // Takes the first child of the TabLayout to be the strip of tab views. Returning true from
        // a touch listener consumes the touch, so the tab ignores it, while false lets it through.
        val tabStrip = tab_layout.getChildAt(0) as LinearLayout
        for (i in 0 until tabStrip.childCount) {
            tabStrip.getChildAt(i).setOnTouchListener { _, _ -> isClick }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEventReceiver(baseEvent: BaseEvent<*>) {
        when (baseEvent) {
            is CollectEvent -> {
                // For example, an mDeleteList of 3 items gives "删除(3)", which passes the check in
                // onBindViewClick.
                deleteBtn.text="删除(${baseEvent.mDeleteList.size})"
            }
        }
    }
}
