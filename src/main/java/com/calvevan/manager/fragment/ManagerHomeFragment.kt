/*
 * Builds the manager home list. showUserInfo fills the header from the stored user and attaches
 * HomeMultipleItemAdapter to dataList. getControlData requests the user's control scope and, on
 * response, takes schoolId from the first scope entry before rebuilding the list. The no-argument
 * initData overload refills dataList with item types that all carry the current schoolId. Until
 * the response arrives the list stays empty, and pull-to-refresh only rebuilds items from the
 * cached schoolId without repeating the request.
 */
package com.calvevan.manager.fragment

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.gyf.immersionbar.ImmersionBar
import com.project.common.base.BasicFragment
import com.project.common.base.entity.ResultEntity
import com.project.common.base.entity.UserEntity
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.utils.SpUtil
import com.project.common.view.RefreshLottieHeader
import com.calvevan.common.res.utils.GlideUtil
import com.calvevan.manager.R
import com.calvevan.manager.adapter.HomeMultipleItemAdapter
import com.calvevan.manager.entity.ControlScopeModel
import com.calvevan.manager.entity.NormalMultipleEntity
import com.calvevan.manager.utils.ApiUtil
import com.calvevan.manager.utils.Constant

import io.reactivex.Observable
import kotlinx.android.synthetic.main.manager_fragment_home.*

class ManagerHomeFragment : BasicFragment() {
    // Shared with the adapter and refilled in place, so the adapter keeps the same list reference.
    private val dataList: MutableList<NormalMultipleEntity> = ArrayList()
    var multipleItemAdapter: HomeMultipleItemAdapter? = null
    // Null until a scope response sets it. Items built after an empty response or an unmatched
    // scope carry null.
    var schoolId: Long? = null
    override fun getLayoutId(): Int {
        return R.layout.manager_fragment_home
    }

    override fun initData(savedInstanceState: Bundle?) {
        ImmersionBar.setTitleBar(this, rootView)

        getControlData()

        showUserInfo()

        pullRefreshLayout.setRefreshHeader(RefreshLottieHeader(context))
        pullRefreshLayout.setOnRefreshListener {
            // Calls the no-argument overload, not the lifecycle method, so only the items are
            // rebuilt. The refresh is finished right away rather than after a request.
            initData()
            pullRefreshLayout.finishRefresh()
        }
    }

    private fun getControlData() {
        val controlScope: Observable<ResultEntity<MutableList<ControlScopeModel>>> =
            ApiUtil.getApiService(activity!!).getControlScope(SpUtil.getUserId())
        HttpManager.getInstance().doHttpRequest(
            activity, controlScope,
            object : HttpOnNextListener<List<ControlScopeModel>?>() {
                override fun onNext(t: List<ControlScopeModel>?) {
                    // Only the first entry is read. For example, a first entry with scope CITY
                    // sets schoolId to its cityArea id.
                    if (!t.isNullOrEmpty()){
                        // The id used for the home items depends on the user's control scope
                        when (t[0].scopeEnum) {
                            "PROVINCE" -> schoolId = t[0].provinceArea?.id
                            "CITY" -> schoolId = t[0].cityArea?.id
                            "AREA" -> schoolId = t[0].area?.id
                            "SCHOOL" -> {
                                // A school uses appId rather than id. The response arrives after
                                // showUserInfo, so its name overwrites the stored user's school
                                // name.
                                schoolId = t[0].schoolArea?.appId
                                tv_school.text = t[0].schoolArea?.name
                                SpUtil.setData("SCHOOL",t[0].schoolArea?.name)
                                // Throws NullPointerException if schoolArea or its appId is null.
                                SpUtil.setLong("SCHOOLID", schoolId!!)
                            }
                        }
                    }

                    // Runs even for an empty or unmatched response, so the items still appear with
                    // whatever schoolId holds.
                    initData()
                }
            })
    }

    private fun showUserInfo(){
        val user: UserEntity? = SpUtil.getUser()
        if (user != null){
            GlideUtil.loadImage(civ_user_header,user.avatar)
            tv_fullname.text = user.fullName
            tv_school.text = user.schoolInfo?.name
        }

        recyclerView.isNestedScrollingEnabled = false
        recyclerView.layoutManager = LinearLayoutManager(activity)
        multipleItemAdapter =
            HomeMultipleItemAdapter(dataList)
        recyclerView.adapter = multipleItemAdapter
    }

    private fun initData() {
        // Clearing first stops repeated calls from refresh and the response from stacking
        // duplicate items.
        dataList.clear()
        // In the package com.calvevan.wisdomwork.lg the activity item is left out, so the list has 2
        // items instead of 3.
        if(activity!!.packageName != "com.calvevan.wisdomwork.lg"){
            dataList.add(NormalMultipleEntity(Constant.TYPE_ACTIVITY,schoolId))
        }

        dataList.add(NormalMultipleEntity(Constant.TYPE_COUNT,schoolId))
        dataList.add(NormalMultipleEntity(Constant.TYPE_DATA,schoolId))

        // The ?. call skips the notify while the adapter is not yet set.
        multipleItemAdapter?.notifyDataSetChanged()
    }

    companion object {
        fun newInstance(): ManagerHomeFragment {
            return ManagerHomeFragment()
        }
    }
}
