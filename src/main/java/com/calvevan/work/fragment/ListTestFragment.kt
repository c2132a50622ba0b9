/*
 * Fills the base fragment's list with work items of one fixed type, filtered by the selected
 * subject and state. Each request builds a parameter map, lets the recycler add its paging values
 * for the load type, and passes the response back to the recycler. Before that, every item whose
 * creation day differs from the item before it is flagged to show its time. A refresh event
 * received on the main thread reloads the list from the start.
 */
package com.calvevan.work.fragment

import com.project.common.base.BaseEvent
import com.project.common.base.entity.ListEntity
import com.project.common.event.IEventBus
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.utils.SpUtil
import com.project.common.utils.ToastUtil
import com.calvevan.work.entity.WorkListEntity
import com.calvevan.work.event.RefreshPracticeListEvent
import com.calvevan.work.utils.ApiUtil
import com.calvevan.work.utils.TimeUtils

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ListTestFragment : ListBaseFragment(), IEventBus {

    companion object {

        /**
         * Sent both as type and as moduleType in every request.
         */
        private val WORK_TYPE = 7

        fun newInstance(): ListTestFragment {
            return ListTestFragment()
        }
    }

    override fun initWorkList(loadType: Int) {
        super.initWorkList(loadType)
        val paramsMap = HashMap<String, Any>()
        paramsMap["userId"] = SpUtil.getUserId()
        paramsMap["subjectId"] = selectSubject!!
        paramsMap["state"] = selectStatus!!
        paramsMap["type"] = WORK_TYPE
        paramsMap["moduleType"] = WORK_TYPE
        // The recycler gets the map and load type before the request is built, so paging values go
        // out with the filters.
        recyclerView?.putPageNumber(loadType, paramsMap)

        val observable = ApiUtil.getApiService(activity).getWorkList(paramsMap)
        HttpManager.getInstance()
            .doHttpRequest(activity, observable, object : HttpOnNextListener<ListEntity<WorkListEntity>>() {
                override fun onNext(result: ListEntity<WorkListEntity>?) {
                    //将数据按照时间分组，
                    if (result != null && result.list != null) {
                        val list = result.list
                        // Compares each pair of neighbours within this page. Example: days A, A, B
                        // give items 1 and 2 showTime false and true. Item 0 is never set here.
                        for (i in 0 until list.size - 1) {
                            if (list[i + 1] != null) {
                                list[i + 1].showTime = !TimeUtils.isSameDay(list[i]?.createTime, list[i + 1]?.createTime)
                            }
                        }

                        // The same loadType is passed back, so the recycler can tell a fresh load,
                        // a refresh and an appended page apart.
                        recyclerView?.onResponse(result.page, result.list, loadType)
                    } else {
                        // On a null list the recycler gets an empty list, so earlier items are
                        // cleared. On a null result the recycler is not updated.
                        if (result != null) {
                            recyclerView?.onResponse(result.page, ArrayList<WorkListEntity>(), loadType)
                        }
                        ToastUtil.show(activity, "该学科下无数据...")
                    }
                }
            })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEventReceiver(baseEvent: BaseEvent<*>?) {
        if (baseEvent is RefreshPracticeListEvent) {
            // Events with isRefresh false are ignored; a true flag reloads with type 1, as
            // pull-to-refresh does.
            if (baseEvent!!.isRefresh) {
                initWorkList(1)
            }
        }
    }
}
