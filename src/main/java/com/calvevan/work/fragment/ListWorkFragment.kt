/*
 * Fetches the worksheet list for the stored user id and the current subject and status filters,
 * then passes each page of results to the fragment's recycler view. HttpManager runs the request,
 * and onNext prepares the page before handing it over. Items get their showTime flag from a
 * compare of each item's date with the date of the item before it. Event bus messages for a
 * practice-list refresh, or a web frame event named "refresh_work_list_page", reload the list with
 * load type 1.
 */
package com.calvevan.work.fragment

import com.project.common.base.BaseEvent
import com.project.common.base.entity.ListEntity
import com.project.common.event.IEventBus
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.utils.SpUtil
import com.project.common.utils.ToastUtil
import com.calvevan.webframework.event.WebFrameEvent
import com.calvevan.work.entity.WorkListEntity
import com.calvevan.work.event.RefreshPracticeListEvent
import com.calvevan.work.utils.ApiUtil
import com.calvevan.work.utils.Constant
import com.calvevan.work.utils.TimeUtils

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ListWorkFragment : ListBaseFragment(), IEventBus {

    companion object {
        fun newInstance(): ListWorkFragment {
            return ListWorkFragment()
        }
    }

    override fun initWorkList(loadType: Int) {
        super.initWorkList(loadType)
        val map = HashMap<String, Any>()
        map["userId"] = SpUtil.getUserId()
        map["subjectId"] = selectSubject
        map["state"] = selectStatus
        map["moduleType"] = Constant.MODULE_TYPE_WORK_SHEET
        recyclerView?.putPageNumber(loadType, map)
        val workList = ApiUtil.getApiService(activity).getWorkList(map)
        HttpManager.getInstance()
            .doHttpRequest(activity, workList, object : HttpOnNextListener<ListEntity<WorkListEntity>>() {

                override fun onNext(listEntity: ListEntity<WorkListEntity>?) {
                    // A null response or a null list shows the toast. Any list, empty or not, goes
                    // to onResponse, a null list as an empty one.
                    if (listEntity != null && listEntity.list != null) {
                        // 遍历集合数据，标记判断时间
                        val list = listEntity.list
                        // The loop compares neighbours, so only items from the second one on get
                        // set, and the first item keeps its incoming flag. For example, creation
                        // days Mon, Mon, Tue give false for item 2 and true for item 3. With an
                        // empty or single-item list the range is empty and nothing changes.
                        for (i in 0 until list!!.size - 1) {
                            list[i + 1]?.showTime = !TimeUtils.isSameDay(list[i]?.createTime, list[i + 1]?.createTime)
                        }
                        recyclerView?.onResponse(listEntity.page, listEntity.list, loadType)
                    } else {
                        if (listEntity != null) {
                            // A response whose list is null still sends its page data to the
                            // recycler view, with no rows.
                            recyclerView?.onResponse(listEntity.page, ArrayList<WorkListEntity>(), loadType)
                        }
                        ToastUtil.show(activity, "该学科下无数据...")
                    }
                }
            })
    }


    /**
     * Delivered on the main thread, because the handler starts a request that ends by updating
     * views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEventReceiver(baseEvent: BaseEvent<out Any>?) {
        baseEvent?.run {
            when (baseEvent) {
                is RefreshPracticeListEvent -> {
                    if (baseEvent.isRefresh) {
                        initWorkList(1)
                    }
                }
                is WebFrameEvent -> {
                    val entity = baseEvent.entity
                    // A null event name does not match, so no reload happens.
                    if (entity.event.equals("refresh_work_list_page")) {
                        initWorkList(1)
                    }

                }
            }
        }
    }
}
