/*
 * Shows the user's collected videos as a paged list with pull-to-refresh, lets items be checked
 * for batch deletion, and opens a player when an item is tapped. initData wires up the views, the
 * adapter and load-more, then loads page one. queryMineCollect is the single fetch path: it resets
 * or advances currentPage, then either replaces or appends the adapter's rows and sets the
 * load-more footer state. Checked ids collect in mSaveList, and every change posts a CollectEvent.
 * A successful delete, or a VideoCollectEvent whose isCancel is true, reloads the list from page
 * one.
 */
package com.calvevan.wisdomwork.fragment

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.jess.arms.integration.EventBusManager
import com.luck.picture.lib.decoration.RecycleViewDivider
import com.project.common.base.BaseEvent
import com.project.common.base.BasicFragment
import com.project.common.event.IEventBus
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.utils.SpUtil
import com.project.common.utils.ToastUtil
import com.project.common.view.RefreshLottieHeader
import com.calvevan.common.res.router.RouterUtil
import com.calvevan.wisdomwork.R
import com.calvevan.wisdomwork.activity.MineCollectActivity
import com.calvevan.wisdomwork.adapter.MineCollectAdapter
import com.calvevan.wisdomwork.entity.MineCollectModel
import com.calvevan.wisdomwork.event.CollectEvent
import com.calvevan.wisdomwork.event.VideoCollectEvent
import com.calvevan.wisdomwork.utils.ApiUtil
import com.calvevan.wisdomwork.utils.DisplayUtil
import com.calvevan.wisdomwork.utils.NetUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MineCollectFragment : BasicFragment(), OnRefreshListener, MineCollectAdapter.OnItemClickListener,
        MineCollectAdapter.OnItemCheckListener, IEventBus {

    /**
     * Created in initData and null before then, so the null checks below make early calls from the
     * host do nothing.
     */
    var mAdapter: MineCollectAdapter? = null
    /**
     * Holds the id matched during the latest uncheck; that id is then the argument passed to
     * remove.
     */
    var mLastSelectCode: Long? = null
    /**
     * Ids of the checked items, in the order they were checked. The whole list is posted after
     * each change and is cleared after a reload, a batch delete or destroy.
     */
    var mSaveList: MutableList<Long>? = ArrayList()

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine_collect_layout
    }
    override fun initData(savedInstanceState: Bundle?) {
        // The offline banner only changes visibility; the first query still runs below.
        if (!NetUtils.isConnected(activity)){
            requireView().findViewById<LinearLayout>(R.id.network_layout).visibility = View.VISIBLE
        }else{
            requireView().findViewById<LinearLayout>(R.id.network_layout).visibility = View.GONE
        }
        // The retry button goes through onBindViewClick, which reloads page one.
        bindViewClickListener(requireView().findViewById<Button>(R.id.networkBtn))
        requireView().findViewById<RecyclerView>(R.id.slideRecy).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<SmartRefreshLayout>(R.id.prl_recycler).setOnRefreshListener(this)
        requireView().findViewById<SmartRefreshLayout>(R.id.prl_recycler).setRefreshHeader(RefreshLottieHeader(context))
        requireView().findViewById<RecyclerView>(R.id.slideRecy).addItemDecoration(RecycleViewDivider(
                activity,
                LinearLayoutManager.VERTICAL,
                DisplayUtil.dp2px(activity, 5f),
                R.color.color_F0F2F5
        ));

        mAdapter = MineCollectAdapter()
        // Scrolling to the end asks for the next page through queryMineCollect(false).
        mAdapter!!.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                queryMineCollect(false)
            }
        }, requireView().findViewById<RecyclerView>(R.id.slideRecy))
        if (mAdapter != null) {
            mAdapter!!.saveOnItemClickListener(this)
        }
        if (mAdapter != null) {
            mAdapter!!.saveOnItemCheckListener(this)
        }
        requireView().findViewById<RecyclerView>(R.id.slideRecy).adapter = mAdapter
        queryMineCollect(true)
    }

    /**
     * One-based page of the latest request. A refresh sets it back to 1, and load-more increments
     * it before the request is sent.
     */
    var currentPage = 1

    /**
     * Passes the flag straight to the adapter, and does nothing before the adapter exists.
     */
    fun isVisible(isVisible: Boolean) {
        if (isVisible) {
            if (mAdapter != null) {
                mAdapter!!.saveIsVisible(true)
            }
        } else {
            if (mAdapter != null) {
                mAdapter!!.saveIsVisible(false)
            }
        }
    }

    override fun onBindViewClick(view: View) {
        when (view.id) {
            R.id.networkBtn -> {
                queryMineCollect(true)
            }
        }
    }

    /**
     * The request is asynchronous, so the selection is cleared right away, before the fresh list
     * arrives.
     */
    fun setAllCloseData(){
        queryMineCollect(true)
        mSaveList?.clear()
    }

    private fun queryMineCollect(isRefresh: Boolean) {
        if (isRefresh) {
            currentPage = 1
        } else {
            currentPage++
        }
        val observable = ApiUtil.getApiService(activity).mineCollect(currentPage, 0)
        HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<MineCollectModel>() {
            override fun onNext(t: MineCollectModel?) {
                requireView().findViewById<LinearLayout>(R.id.network_layout).visibility = View.GONE
                t?.apply {
                    // The empty placeholder appears only when the response has no rows and either
                    // this is a refresh or the adapter holds nothing. An empty later page keeps
                    // the rows already shown.
                    if ((list == null || list!!.isEmpty()) && (isRefresh || mAdapter?.data.isNullOrEmpty())) {
                        requireView().findViewById<TextView>(R.id.tv_nothing).visibility = View.VISIBLE
                        requireView().findViewById<SmartRefreshLayout>(R.id.prl_recycler).visibility = View.GONE
                    } else {
                        requireView().findViewById<TextView>(R.id.tv_nothing).visibility = View.GONE
                        requireView().findViewById<SmartRefreshLayout>(R.id.prl_recycler).visibility = View.VISIBLE
                    }
                    // A refresh stops the spinner and replaces all rows, while load-more appends
                    // to them.
                    if (isRefresh) {
                        requireView().findViewById<SmartRefreshLayout>(R.id.prl_recycler).finishRefresh()
                        mAdapter?.setNewData(list.orEmpty())
                    } else {
                        mAdapter?.addData((list.orEmpty()))
                    }
                    // For example, currentPage 2 of pageCount 2 ends loading, but page 1 of 3
                    // calls loadMoreComplete so the next page can be requested. The page field and
                    // its counts are force-unwrapped here.
                    if (page!!.currentPage!! >= page!!.pageCount!!) {
                        // A single page with few items hides the "no more data" footer
                        if (page!!.pageCount != null && 1 == page!!.pageCount!!) {
                            // With pageCount 1 and totalCount 4, this calls loadMoreEnd(true) and
                            // returns early. With totalCount 8, it falls through to
                            // loadMoreEnd(false).
                            if (page!!.totalCount!! < 6) {
                                mAdapter?.loadMoreEnd(true)
                                return
                            }
                        }
                        mAdapter?.loadMoreEnd(false)
                    } else {
                        mAdapter?.loadMoreComplete()
                    }

                }

            }
        })
    }

    fun clearSaveData() {
        mSaveList?.clear()
    }

    /**
     * Sends the full current selection, not just the change, so subscribers always get the
     * complete set.
     */
    fun postHomePage() {
        EventBusManager.getInstance().post(CollectEvent(javaClass, null, mSaveList!!, null));
    }

    /**
     * Deletes a single id with the flag "0", then shows a toast and reloads page one.
     */
    private fun cancleCollectVideos(resId: Long) {
        val observable = ApiUtil.getApiService(activity).cancleCollectVideo(resId.toString(), "0")
        HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<Int>() {
            override fun onNext(t: Int?) {
                t?.apply {
                    ToastUtil.show(activity, "删除成功")
                    queryMineCollect(true)
                }
            }
        })
    }

    /**
     * Passes ids and fromFlages through unchanged. On success it reloads, clears the selection,
     * hides the delete view and turns off the adapter's visibility flag. The cast requires the
     * host activity to be MineCollectActivity.
     */
    fun cancleAllCollectVideos(ids: String, fromFlages: String) {
        val observable = ApiUtil.getApiService(activity).cancleCollectVideo(ids, fromFlages)
        HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<Int>() {
            override fun onNext(t: Int?) {
                t?.apply {
                    ToastUtil.show(activity, "删除成功")
                    queryMineCollect(true)
                    clearSaveData()
                    (activity as MineCollectActivity).hideDeleteView()
                    if (mAdapter != null) {
                        mAdapter!!.saveIsVisible(false)
                    }

                }
            }
        })
    }

    /**
     * Delivered on the main thread, because the reload it triggers touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEventReceiver(baseEvent: BaseEvent<*>?) {
        when (baseEvent) {
            is VideoCollectEvent -> {
                // isCancel is force-unwrapped, so this event must always carry a value.
                if (baseEvent.isCancel!!) {
                    queryMineCollect(true)
                }

            }
        }

    }

    /**
     * Checking an item appends its resId. Unchecking finds the matching entry and removes it, so
     * [3, 7] with 7 unchecked becomes [3]. Both paths then post the updated list.
     */
    override fun setOnItemCheckListener(isCheck: Boolean, resId: Long) {
        if (isCheck) {
            if (mSaveList != null) {
                mSaveList!!.add(resId)
            }
            postHomePage()
        } else {
            if (mSaveList != null) {
                mSaveList?.forEach {
                    if (it == resId) {
                        mLastSelectCode = it
                    }
                }
            }
            if (mSaveList != null) {
                mSaveList!!.remove(mLastSelectCode)
            }
            postHomePage()
        }
    }

    override fun setOnItemClickListener(view: View, resId: Long, resCode: String?) {
        when (view.id) {
            // Only a tap on the view with id main opens the player; other ids are ignored.
            R.id.main -> {
                // The player's keys: structCode is the item's resCode, chapterCode the stored
                // "chapterCode" value.
                val bundle = Bundle().apply {
                    putString("resId", resId.toString())
                    putString("structCode", resCode)
                    putString("chapterCode", SpUtil.getData("chapterCode"))
                }
                RouterUtil.navigation("/mszx/VideoPlayer", bundle)
            }
        }
    }

    /**
     * Pull-to-refresh always reloads from page one.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        queryMineCollect(true)
    }

    /**
     * Drops the selection, so a new instance starts with nothing checked.
     */
    override fun onDestroy() {
        super.onDestroy()
        clearSaveData()
    }

    companion object {
        /**
         * Takes no arguments, so the fragment builds all of its state in initData.
         */
        fun newInstance(): MineCollectFragment {
            return MineCollectFragment()
        }
    }
}
