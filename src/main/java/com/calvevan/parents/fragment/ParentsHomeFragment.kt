/*
 * Shows a parent's home screen as a three-row list about the currently selected child. The child
 * list is fetched when the fragment starts, each time it becomes visible, and whenever a
 * bind-child event arrives. The entry marked selected fills studentId and studentUserName, and
 * initData then rebuilds dataList with camera, holiday and count rows that all carry that child.
 * An empty or null list opens the bind-account screen instead. Each visibility change and bind
 * event also posts a web-frame "updateWrongCount" event.
 */
package com.calvevan.parents.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import androidx.recyclerview.widget.LinearLayoutManager

import com.jess.arms.integration.EventBusManager
import com.project.common.base.BaseEvent
import com.project.common.base.BasicFragment
import com.project.common.event.IEventBus
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.utils.SpUtil
import com.project.common.view.RefreshLottieHeader
import com.calvevan.parents.R
import com.calvevan.parents.activity.ParentsBindAccountActivity
import com.calvevan.parents.adapter.HomeMultipleItemAdapter
import com.calvevan.parents.entity.ChildListModel
import com.calvevan.parents.entity.NormalMultipleEntity
import com.calvevan.parents.event.BindChildEvent
import com.calvevan.parents.event.BindChildRefreshEvent
import com.calvevan.parents.utils.ApiUtil
import com.calvevan.parents.utils.Constant
import com.calvevan.webframework.entity.SendEventEntity
import com.calvevan.webframework.event.WebFrameEvent

import kotlinx.android.synthetic.main.parents_fragment_home.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ParentsHomeFragment : BasicFragment(), IEventBus {
    /**
     * The adapter holds this same list, so it is cleared and refilled in place and never
     * reassigned.
     */
    private val dataList = ArrayList<NormalMultipleEntity>()
    var multipleItemAdapter: HomeMultipleItemAdapter? = null
    /**
     * Changes only when a fetched list has an entry marked selected, so otherwise it keeps the
     * value from an earlier fetch.
     */
    var studentId: Long? = null
    var studentUserName: String? = null

    override fun getLayoutId(): Int {
        return R.layout.parents_fragment_home
    }

    override fun initData(savedInstanceState: Bundle?) {
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.layoutManager = LinearLayoutManager(activity)
        multipleItemAdapter = HomeMultipleItemAdapter(dataList)
        recyclerView.adapter = multipleItemAdapter
        //设置下拉刷新，动画图片
        pullRefreshLayout.setRefreshHeader(RefreshLottieHeader(context))
        // Pull-to-refresh only rebuilds the rows from the cached child fields without a network
        // call. It finishes at once because initData runs synchronously.
        pullRefreshLayout.setOnRefreshListener { it ->
            initData()
            pullRefreshLayout.finishRefresh()
        }
        getChildList()
    }

    fun getChildList() {
        // Needs an attached activity, because the `!!` operator throws when it is null.
        val observable = ApiUtil.getApiService(activity!!).getChildList(SpUtil.getUserId())
        HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<List<ChildListModel>>() {
            override fun onNext(t: List<ChildListModel>?) {
                // No bound child yet: open the bind-account screen
                if (t == null || t.size == 0) {
                    val intent = Intent(activity, ParentsBindAccountActivity::class.java)
                    startActivity(intent)
                    return
                }
                // Only the first entry whose selected equals "1" is used, and the break skips any
                // later ones.
                for (i in t.indices) {
                    if (TextUtils.equals("1", t[i].selected)) {
                        studentId = t[i].userId
                        studentUserName = t[i].fullname
                        // A guardianType outside 1 to 7 leaves this null, and the concatenation on
                        // the stored name then appends the text "null".
                        var guardianTypeString: String? = null
                        when (t[i].guardianType) {
                            1 -> guardianTypeString = "\u5988\u5988"
                            2 -> guardianTypeString = "\u7238\u7238"
                            3 -> guardianTypeString = "\u5976\u5976"
                            4 -> guardianTypeString = "\u7237\u7237"
                            5 -> guardianTypeString = "\u59e5\u59e5"
                            6 -> guardianTypeString = "\u59e5\u7237"
                            7 -> guardianTypeString = "\u4eb2\u621a"
                        }
                        // Stores the child's full name followed directly by the guardian label
                        // under "parents_name".
                        SpUtil.setData("parents_name", studentUserName + guardianTypeString)
                        break
                    }
                }
                // Both fields are set together, so this fails only when no entry was ever
                // selected. In that case the list is left as it was.
                if (studentId != null && studentUserName != null) {
                    initData()
                }
            }
        })
    }

    /**
     * The order of these adds sets the row order: camera, then holiday, then count.
     */
    private fun initData() {
        dataList.clear()
        dataList.add(NormalMultipleEntity(Constant.TYPE_CAMERA, studentId, studentUserName))
        dataList.add(NormalMultipleEntity(Constant.TYPE_HOLIDAY, studentId, studentUserName))
        dataList.add(NormalMultipleEntity(Constant.TYPE_COUNT, studentId, studentUserName))
        multipleItemAdapter?.notifyDataSetChanged()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The fragment can receive a visibility hint before it is attached, so the null check
        // keeps getChildList from reaching activity!! too early.
        if (isVisibleToUser && activity != null) {
            getChildList()
            val sendEventEntity = SendEventEntity()
            sendEventEntity.setEvent("updateWrongCount")
            val event = WebFrameEvent(javaClass, sendEventEntity)
            EventBusManager.getInstance().post(event)
        }
    }

    /**
     * MAIN thread mode lets the handler start requests and update views on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEventReceiver(event: BaseEvent<*>) {
        // Both event types cause the same reload, whatever their isAdd or isRefresh values.
        if (event is BindChildRefreshEvent || event is BindChildEvent) {
            getChildList()
            val sendEventEntity = SendEventEntity()
            sendEventEntity.setEvent("updateWrongCount")
            val webFrameEvent = WebFrameEvent(javaClass, sendEventEntity)
            EventBusManager.getInstance().post(webFrameEvent)
        }
    }

    companion object {
        fun newInstance(): ParentsHomeFragment {
            return ParentsHomeFragment()
        }
    }
}
