/*
 * Builds the teacher's home screen: a user header, one tab per subject from the server, and a list
 * of four home sections for the selected subject. initData(Bundle) wires clicks and the title bar,
 * then showUserInfo fills the header from the stored user, sets up the list and starts the subject
 * request. When subjects arrive, the tabs are built and the first subject's id is stored. The tab
 * listener, pull-to-refresh and the visibility hint all call initData(), which rebuilds the
 * section list from the shared subjectId. Clicks on the shortcut icons and the popup menu open web
 * pages, activities or router paths.
 */
package com.calvevan.wisdomwork.teacher.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.MenuItem
import android.view.View

import androidx.appcompat.view.menu.MenuPopupHelper
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.LinearLayoutManager

import com.gyf.immersionbar.ImmersionBar
import com.project.common.base.BasicFragment
import com.project.common.base.entity.ResultEntity
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.utils.SpUtil
import com.project.common.view.RefreshLottieHeader
import com.calvevan.common.res.qrcode.QrCodeScanFuncActivity
import com.calvevan.common.res.router.RouterUtil
import com.calvevan.common.res.utils.GlideUtil
import com.calvevan.webframework.WebPageActivity
import com.calvevan.wisdomwork.teacher.R
import com.calvevan.wisdomwork.teacher.activity.TeacherLessonListActivity
import com.calvevan.wisdomwork.teacher.adapter.HomeMultipleItemAdapter
import com.calvevan.wisdomwork.teacher.entity.NormalMultipleEntity
import com.calvevan.wisdomwork.teacher.entity.SubjectEntity
import com.calvevan.wisdomwork.teacher.util.ApiUtil
import com.calvevan.wisdomwork.teacher.util.Constant

import com.google.android.material.tabs.TabLayout

import io.reactivex.Observable

import kotlinx.android.synthetic.main.teacher_fragment_home.*

class TeacherHomeFragment: BasicFragment() {

    // Stays null until showUserInfo runs, so earlier initData calls only change dataList and skip
    // the notify.
    private var multipleItemAdapter: HomeMultipleItemAdapter?=null
    private var dataList=ArrayList<NormalMultipleEntity?>()
    // 0L means no subject has loaded yet; it becomes null if the selected tab's lookup yields no
    // subject.
    private var subjectId: Long?=0L

    override fun getLayoutId(): Int {
        return R.layout.teacher_fragment_home
    }

    override fun initData(savedInstanceState: Bundle?) {
        if(activity.packageName=="com.calvevan.wisdomwork.lg"){
        }
        bindViewClickListener(ivHomeMore,ic_home_type_one,ic_home_type_two,ic_home_type_thr,ic_home_type_fou,bga_banner)
        ImmersionBar.setTitleBar(this, rootView)

        showUserInfo()

        // initData() only rebuilds the list entries and fetches nothing, so the refresh header is
        // finished right after it.
        pullRefreshLayout.setRefreshHeader(RefreshLottieHeader(context))
        pullRefreshLayout.setOnRefreshListener {
            initData()
            pullRefreshLayout.finishRefresh()
        }
    }

    // Must run once before any subject tab exists, because it creates the adapter and starts the
    // request that builds the tabs.
    private fun showUserInfo() {
        SpUtil.getUser()?.let {
            GlideUtil.loadImage(civ_user_header, it.avatar)
            tv_fullname.text = it.fullName
            tv_school.text = it.schoolInfo?.name
        }

        recyclerView.isNestedScrollingEnabled = false
        recyclerView.layoutManager = LinearLayoutManager(activity)
        // The adapter is given dataList itself; initData clears and refills that list and then
        // notifies the adapter.
        multipleItemAdapter= HomeMultipleItemAdapter(dataList)
        recyclerView.adapter = multipleItemAdapter

        userSubjectList()
    }

    private fun userSubjectList() {
        val observable = ApiUtil.getApiService(activity).userSubjectList(SpUtil.getUserId())
        HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<List<SubjectEntity>?>() {
            override fun onNext(t: List<SubjectEntity>?) {
                // Tabs are added in response order, so a tab's position equals the index of its
                // subject in t.
                t?.forEach {
                    tabLayout.addTab(tabLayout.newTab().setText(it.subjectName))
                }

                // On a null or empty response subjectId stays 0L, so initData leaves the list
                // empty.
                if (t != null && t.isNotEmpty()) {
                    subjectId = t[0].subjectId
                    initData()
                }

                // Reload the home items for the subject of the selected tab
                tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                    override fun onTabSelected(p0: TabLayout.Tab?) {
                        // The tab position is used as an index into t, relying on the one-to-one
                        // order above.
                        subjectId=t?.get(p0!!.position)?.subjectId
                        initData()
                    }

                    override fun onTabReselected(p0: TabLayout.Tab?) {
                    }

                    override fun onTabUnselected(p0: TabLayout.Tab?) {
                    }
                })
            }
        })
    }

    // Rebuilds the four section entries from the current subjectId.
    fun initData() {
        // Nothing is shown while the subject id still holds its initial 0
        if(subjectId==null || subjectId!=0L){
            dataList.clear()
            // Each entry carries the same id; for example, after subject 7 is selected, all four
            // sections are created with 7.
            dataList.add(NormalMultipleEntity(Constant.TYPE_ALL_DATA, subjectId))
            dataList.add(NormalMultipleEntity(Constant.TYPE_TODAY_DATA, subjectId))
            dataList.add(NormalMultipleEntity(Constant.TYPE_PUBLIC_KNOW, subjectId))
            dataList.add(NormalMultipleEntity(Constant.TYPE_MY_CLASS, subjectId))
            multipleItemAdapter?.notifyDataSetChanged()
        }
    }

    override fun onBindViewClick(view: View) {
        when (view.id) {
            R.id.ivHomeMore -> showPopupMenu()
            R.id.ic_home_type_one -> WebPageActivity.openWebPage(activity, Constant.HOMEWORK_TEACHER_LIST)
            R.id.ic_home_type_two -> WebPageActivity.openWebPage(activity, Constant.MATCHING_EXERCISES_LIST)
            R.id.ic_home_type_thr -> TeacherLessonListActivity.startActivity(mContext)
            R.id.ic_home_type_fou -> RouterUtil.navigation(activity, "/wisdomwork/SmallVideoListActivity")
        }
    }

    private fun showPopupMenu() {
        val menu = PopupMenu(activity, ivHomeMore, Gravity.BOTTOM)
        menu.inflate(R.menu.teacher_menu_home_more)
        menu.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem): Boolean {
                when {
                    item.itemId == R.id.action_takephoto -> {
                        RouterUtil.navigation(activity, "/wisdomwork/TestParentsCameraActivity")
                    }
                    item.itemId == R.id.action_scan -> QrCodeScanFuncActivity.startActivity(activity)
                }
                // Returning false reports the click as not consumed, after the navigation has
                // already started.
                return false
            }
        })
        // Force the popup menu to show its item icons via reflection
        try {
            // Reads PopupMenu's private mPopup field; if it is missing or of another type, the
            // exception is caught and the menu still shows, without icons.
            val field = menu.javaClass.getDeclaredField("mPopup")
            field.isAccessible = true
            (field.get(menu) as MenuPopupHelper).apply {
                setForceShowIcon(true)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        menu.show()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // This can run before the view or adapter exists; while subjectId is still 0L, initData
        // adds nothing.
        if (isVisibleToUser) {
            initData()
        }
    }

    companion object {
        /**
         * Plain factory with no arguments; all state comes from SpUtil and the network at runtime.
         */
        fun newInstance(): TeacherHomeFragment {
            return TeacherHomeFragment()
        }
    }
}
