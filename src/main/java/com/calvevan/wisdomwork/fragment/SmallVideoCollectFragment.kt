/*
 * Shows the user's collected short videos in a paged, pull-to-refresh list, requested with
 * fromflag 1 and passed to TRecyclerView with a load type: 0 for the first load, 1 for refresh and
 * 2 for load more. Checking or unchecking an item updates the id list mSaveList, and each change
 * posts a CollectEvent on the event bus. cancleAllCollectVideos deletes on the server, then
 * reloads, clears the selection and hides the host's delete view. A SmallVideoCollectEvent from
 * the bus also reloads the list.
 */
package com.calvevan.wisdomwork.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView
import com.jess.arms.integration.EventBusManager
import com.project.common.base.BaseEvent
import com.project.common.base.BasicFragment
import com.project.common.base.entity.ListEntity
import com.project.common.event.IEventBus
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.utils.ToastUtil
import com.project.common.view.TRecyclerView
import com.calvevan.wisdomwork.R
import com.calvevan.wisdomwork.activity.MineCollectActivity
import com.calvevan.wisdomwork.activity.SmallVideoDetailsActivity
import com.calvevan.wisdomwork.adapter.SmallVideoCollectAdapter
import com.calvevan.wisdomwork.entity.MineShareEntity
import com.calvevan.wisdomwork.event.CollectEvent
import com.calvevan.wisdomwork.event.SmallVideoCollectEvent
import com.calvevan.wisdomwork.utils.ApiUtil
import com.calvevan.wisdomwork.widget.EmptyView
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.fragment_small_video.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SmallVideoCollectFragment : BasicFragment(), OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, SmallVideoCollectAdapter.OnItemCheckListener, SmallVideoCollectAdapter.OnItemClickListener, IEventBus {
    companion object {
        fun getInstance(): SmallVideoCollectFragment {
            return SmallVideoCollectFragment()
        }
    }

    var mAdapter: SmallVideoCollectAdapter? = null
    /**
     * Set while unchecking to the stored id equal to the unchecked one, then removed from
     * mSaveList.
     */
    var mLastSelectCode:Long? = null
    /**
     * Selected ids in the order they were checked; add does not check for duplicates.
     */
    var mSaveList: MutableList<Long>? = arrayListOf()

    override fun initData(savedInstanceState: Bundle?) {
        mAdapter = SmallVideoCollectAdapter()
        mAdapter?.openLoadAnimation()
        mAdapter?.saveOnItemClickListener(this)
        mAdapter?.saveOnItemCheckListener(this)
        mAdapter?.setLoadMoreView(SimpleLoadMoreView())
        mAdapter?.setHeaderAndEmpty(true)
        video_list.setAdapter(mAdapter)
        video_list.setMiddleView(EmptyView(activity,R.drawable.img_video_nothing,"暂无收藏微课"))
        video_list.setOnRefreshListener(this)
        video_list.setOnLoadMoreListener(this)
        // Load type 0 is the initial load; putPageNumber gets loadType to put the paging values
        // into the request map.
        queryMineCollect(0)
    }

    /**
     * Passes the flag on to the adapter unchanged.
     */
    fun isVisible(isVisible: Boolean){
        if(isVisible){
            mAdapter?.saveIsVisible(true)
        }else{
            mAdapter?.saveIsVisible(false)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_small_video
    }

    fun queryMineCollect(loadType: Int) {
        val map = mutableMapOf<String, Any?>()
        map["fromflag"] = 1
        video_list.putPageNumber(loadType, map)
        val observable = ApiUtil.getApiService(activity).mineShareCollect(map)
        HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<ListEntity<MineShareEntity>>() {
            override fun onNext(t: ListEntity<MineShareEntity>?) {
                // A non-empty page goes to onResponse. An empty page during load more ends the
                // load-more footer. An empty result on load type 0 or 1 shows tv_nothing and hides
                // the list, for example after a refresh once every collection has been deleted.
                if (t?.list != null && t.list.isNotEmpty()) {
                    tv_nothing.visibility = View.GONE
                    video_list.visibility = View.VISIBLE
                    (video_list as TRecyclerView<MineShareEntity>).onResponse(t.page, t.list, loadType)
                } else if (loadType == 2) {
                    mAdapter?.loadMoreEnd()
                } else {
                    tv_nothing.visibility = View.VISIBLE
                    video_list.visibility = View.GONE
                }
            }
        })
    }

    fun setAllCloseData() {
        // Reloads from the first page and drops the selection, which may refer to items no longer
        // listed.
        queryMineCollect(1)
        mSaveList?.clear()
    }

    fun clearSaveData() {
        mSaveList?.clear()
    }

    fun postHomePage() {
        // mSaveList is never set to null in this class, so the !! holds here.
        EventBusManager.getInstance().post(CollectEvent(javaClass, null, mSaveList!!,null))
    }

    fun cancleAllCollectVideos(ids:String,fromFlages:String){
        val observable = ApiUtil.getApiService(activity).cancleCollectVideo(ids,fromFlages)
        HttpManager.getInstance().doHttpRequest(activity,observable,object :HttpOnNextListener<Int>(){
            override fun onNext(t: Int?) {
                // Any non-null reply counts as success, whatever its value.
                t?.let {
                    ToastUtil.show(activity,"删除成功")
                    queryMineCollect(1)
                    clearSaveData()
                    (activity as MineCollectActivity).hideDeleteView()
                    mAdapter?.saveIsVisible(false)
                }
            }
        })
    }

    /**
     * Runs on the main thread, so the reload can touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEventReceiver(baseEvent: BaseEvent<*>) {
        when (baseEvent) {
            is SmallVideoCollectEvent -> {
                queryMineCollect(1)
            }
        }
    }

    override fun setOnItemClickListener(id: Long?) {
        val intent = Intent(activity, SmallVideoDetailsActivity::class.java)
        intent.putExtra("share_id", id)
        startActivity(intent)
    }
    /**
     * Both branches post the updated selection. Unchecking finds the equal stored id, then removes
     * it by value: MutableList<Long>.remove with a Long removes an element, not an index. For
     * example, with [5, 9], unchecking 9 leaves [5].
     */
    override fun setOnItemCheckListener(isCheck: Boolean, resId: Long) {
        if (isCheck) {
            mSaveList?.add(resId)
            postHomePage()
        } else {
            mSaveList?.let {
                for (number in it) {
                   if(number == resId){
                       mLastSelectCode = number
                   }
                }
            }
            mSaveList?.remove(mLastSelectCode)
            postHomePage()
        }
    }

    /**
     * Load type 2 appends the next page.
     */
    override fun onLoadMoreRequested() {
        queryMineCollect(2)
    }

    /**
     * Load type 1 reloads from the first page.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        queryMineCollect(1)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the selection so it does not outlive the fragment.
        clearSaveData()
    }

}
