/*
 * Searches videos by keyword, optionally narrowed to a chapter, and shows either recent search
 * terms as tags or a paged result list. A search starts from the keyboard's search action or a
 * tapped history tag. Both set content, record the term with SearchHistoryCacheUtils and call
 * getVideoTaskList. That method checks the term, has TRecyclerView add paging keys to the query
 * map, and passes the response back to it with the same load type. Pull-to-refresh and load-more
 * reuse the stored content, while EventBus events update counts on rows already loaded.
 */
package com.calvevan.selflearn.activity

import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView
import com.project.common.base.BaseEvent
import com.project.common.base.BasicActivity
import com.project.common.base.entity.ListEntity
import com.project.common.base.entity.ResultEntity
import com.project.common.event.IEventBus
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.utils.ToastUtil
import com.project.common.view.TRecyclerView
import com.calvevan.common.res.utils.DialogUtil
import com.calvevan.selflearn.R
import com.calvevan.selflearn.adapter.VideoListAdapter
import com.calvevan.selflearn.entity.VideoListModel
import com.calvevan.selflearn.event.VideoCollectEvent
import com.calvevan.selflearn.event.VideoLikeEvent
import com.calvevan.selflearn.event.VideoRefreshEvent
import com.calvevan.selflearn.utils.ApiUtil
import com.calvevan.selflearn.utils.SearchHistoryCacheUtils
import com.calvevan.selflearn.view.EmptyView
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import io.reactivex.Observable
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SearchVideoRecordActivity : BasicActivity(), OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, VideoListAdapter.OnItemClickListenter,
        IEventBus {

    /**
     * Created in setupView and handed to the recycler view; item taps come back through
     * setOnItemClickListenter.
     */
    var mAdapter :VideoListAdapter? = null

    override fun getLayoutId() = R.layout.activity_search_record_layout

    /**
     * Term of the last search started. Refresh and load-more reuse it instead of rereading the
     * field, so editing the text without pressing search does not change later page requests.
     */
    var content : String = ""
    /**
     * Read from the "chapterCode" intent extra; when present it is sent as structCode and passed
     * on to the player page.
     */
    var chapterCode :String ?= null

    /**
     * Scratch list, used only to copy the first ten saved terms.
     */
    var historyList: ArrayList<String> = ArrayList()
    /**
     * Backing list of the tag adapter. It must stay the same instance the adapter was built with,
     * because deletion clears it in place before notifyDataChanged.
     */
    lateinit var searchHistoryList: ArrayList<String>

    override fun setupView() {
        chapterCode = intent.getStringExtra("chapterCode")
        bindViewClickListener(findViewById<TextView>(R.id.tv_cancel), findViewById<TextView>(R.id.iv_delete), findViewById<ImageView>(R.id.iv_clear))
        searchHistoryList = SearchHistoryCacheUtils.getSearchHistoryList(activity)
        // Caps the shown history at ten terms: with 14 saved, indices 0..9 are copied, then the
        // list is cleared and refilled in place so the adapter's list holds those ten. Below ten,
        // the list is left untouched.
        if (searchHistoryList.size >= 10) {
            for (i in 0..9) {
                historyList.add(searchHistoryList.get(i))
            }
            searchHistoryList.clear()
            searchHistoryList.addAll(historyList)
        }
        myTagAdatper = MyTagAdapter(searchHistoryList)
        findViewById<TagFlowLayout>(R.id.flowLayout).adapter = myTagAdatper
        findViewById<TagFlowLayout>(R.id.flowLayout).setOnTagClickListener(object : TagFlowLayout.OnTagClickListener {
            override fun onTagClick(view: View?, position: Int, parent: FlowLayout?): Boolean {
                // The tag position indexes searchHistoryList, the same list the adapter displays.
                content = searchHistoryList.get(position)
                SearchHistoryCacheUtils.addSearchHistory(activity, content)
                // Puts the tapped term in the field so it matches the search being run.
                findViewById<EditText>(R.id.et_search).setText(content)
                // loadType is passed to putPageNumber and onResponse: LOAD_NORMAL from a new search, LOAD_REFRESH from
                // pull-to-refresh, LOAD_LOADMORE from load-more.
                getVideoTaskList(TRecyclerView.LOAD_NORMAL)
                // Returning true marks the tap as handled.
                return true
            }

        })

        mAdapter = VideoListAdapter()
        mAdapter?.saveOnItemClickListenter(this)
        mAdapter?.openLoadAnimation()
        mAdapter?.setLoadMoreView(SimpleLoadMoreView())
        mAdapter?.setHeaderAndEmpty(true)
        findViewById<TRecyclerView<VideoListModel>>(R.id.recyclerView).setAdapter(mAdapter)
        findViewById<TRecyclerView<VideoListModel>>(R.id.recyclerView).setMiddleView(EmptyView(this))
        findViewById<TRecyclerView<VideoListModel>>(R.id.recyclerView).setOnRefreshListener(this)
        findViewById<TRecyclerView<VideoListModel>>(R.id.recyclerView).setOnLoadMoreListener(this)




        findViewById<EditText>(R.id.et_search).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the search action starts a search; returning false leaves the key event to
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    content = findViewById<EditText>(R.id.et_search).text.toString()
                    SearchHistoryCacheUtils.addSearchHistory(activity, content)
                    getVideoTaskList(TRecyclerView.LOAD_NORMAL)
                }
                return false
            }
        })
        findViewById<EditText>(R.id.et_search).requestFocus()
    }

    /**
     * 获取列表
     */
    private fun getVideoTaskList(loadType: Int) {
        // Rejects an empty term and a one-character term with a toast, so a search needs at least
        // two characters; neither case opens the progress dialog or touches paging.
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show(activity, "请输入搜索内容")
            return
        }
        if (content.length == 1) {
            ToastUtil.show(activity, "最少输入两个字符")
            return
        }
        DialogUtil.showProgressDialog(activity, "", "搜索中，请稍后")
        // LinkedHashMap keeps insertion order: structCode if any, then keyWord, then whatever
        // paging keys putPageNumber adds.
        var map: MutableMap<String, String> = LinkedHashMap<String, String>()
        if (chapterCode != null) {
            map["structCode"] = chapterCode ?: ""
        }
        map["keyWord"] = content
        // Must run before the request is built, since pageResource is called with this same map.
        findViewById<TRecyclerView<VideoListModel>>(R.id.recyclerView).putPageNumber(loadType, map)
        var observable: Observable<ResultEntity<ListEntity<VideoListModel>>> = ApiUtil.getApiService(activity).pageResource(map)
        HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<ListEntity<VideoListModel>>() {
            override fun onNext(t: ListEntity<VideoListModel>?) {
                // The dialog is dismissed on every onNext, even with a null body; only a non-null
                // result switches the screen from history to results.
                DialogUtil.dismissProgressDialog()
                t?.let {
                    findViewById<TRecyclerView<VideoListModel>>(R.id.recyclerView).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.videoNumTv).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.titleTv).visibility = View.GONE
                    findViewById<TextView>(R.id.iv_delete).visibility = View.GONE
                    findViewById<TagFlowLayout>(R.id.flowLayout).visibility = View.GONE
                    // If page is null, the string template prints "null" in place of the count.
                    findViewById<TextView>(R.id.videoNumTv).text = "共${t?.page?.totalCount}段微课"
                    // Handing back the same loadType lets the list decide whether to replace its
                    // rows or append a page.
                    findViewById<TRecyclerView<VideoListModel>>(R.id.recyclerView).onResponse(it?.page, it?.list, loadType)
                }
            }


            // On failure only the dialog is closed; the visible history or results stay as they
            // were.
            override fun onError(e: Throwable?) {
                super.onError(e)
                DialogUtil.dismissProgressDialog()
            }
        })
    }


    /**
     * Handles the three views bound in setupView.
     */
    override fun onBindViewClick(view: View) {
        when (view.id) {
            R.id.tv_cancel -> onBackPressed()
            R.id.iv_delete -> {
                // Clears both the shown list and the stored history, then redraws the tags.
                searchHistoryList.clear()
                SearchHistoryCacheUtils.clearSearchHistoryList(activity)
                myTagAdatper.notifyDataChanged()
            }
            // Empties the field and brings back the history views while hiding the results;
            // content keeps the previous term.
            R.id.iv_clear -> {
                findViewById<EditText>(R.id.et_search).setText("")
                findViewById<LinearLayout>(R.id.layout_history).visibility = View.VISIBLE
                findViewById<TextView>(R.id.titleTv).visibility = View.VISIBLE
                findViewById<TextView>(R.id.iv_delete).visibility = View.VISIBLE
                findViewById<TagFlowLayout>(R.id.flowLayout).visibility = View.VISIBLE
                findViewById<TRecyclerView<VideoListModel>>(R.id.recyclerView).visibility = View.GONE
            }
        }
    }

    /**
     * Delivered on the main thread because the handler changes list views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEventReceiver(baseEvent: BaseEvent<*>) {
        // For collect and like events, the matching row's count rises by one unless isCancel is
        // true; then it falls by one but not below zero, so 3 becomes 2 and 0 stays 0. isCancel is
        // force-unwrapped, so a null value throws.
        if (baseEvent is VideoCollectEvent) {
            findViewById<TRecyclerView<VideoListModel>>(R.id.recyclerView).data.forEach {
                val videoTaskBean = it
                //收藏数发生改变
                if (videoTaskBean.id == baseEvent.id) {
                    if (!baseEvent.isCancel!!) {
                        videoTaskBean?.collectTimes = videoTaskBean?.collectTimes?.plus(1)
                    } else {
                        if (videoTaskBean?.collectTimes!! > 0) {
                            videoTaskBean?.collectTimes = videoTaskBean?.collectTimes!!.minus(1)
                        }
                    }
                    //刷新布局
                    findViewById<TRecyclerView<VideoListModel>>(R.id.recyclerView).notifyDataSetChanged()
                }
            }
        } else if (baseEvent is VideoLikeEvent) {
            findViewById<TRecyclerView<VideoListModel>>(R.id.recyclerView).data.forEach {
                val videoTaskBean = it
                //点赞数发生改变
                if (videoTaskBean.id == baseEvent.id) {
                    if (!baseEvent.isCancel!!) {
                        videoTaskBean?.likeTimes = videoTaskBean?.likeTimes?.plus(1)
                    } else {
                        if (videoTaskBean?.likeTimes!! > 0) {
                            videoTaskBean?.likeTimes = videoTaskBean?.likeTimes!!.minus(1)
                        }
                    }
                    //刷新布局
                    findViewById<TRecyclerView<VideoListModel>>(R.id.recyclerView).notifyDataSetChanged()
                }
            }
        } else if (baseEvent is VideoRefreshEvent) {
            // Adds one to clickTimes and marks the matching row watched; the notify call here sits
            // inside the loop, so it runs once per loaded row, matched or not.
            findViewById<TRecyclerView<VideoListModel>>(R.id.recyclerView).data.forEach {
                val videoTaskBean = it
                //观看数发生改变
                if (videoTaskBean.id == baseEvent.id) {
                    videoTaskBean?.clickTimes = videoTaskBean?.clickTimes?.plus(1)
                    videoTaskBean?.isWatch = true
                }
                //刷新布局
                findViewById<TRecyclerView<VideoListModel>>(R.id.recyclerView).notifyDataSetChanged()
            }
        }
    }


    /**
     * Opens the player with the id as a string, the resource code and the chapter code, which may
     * be null.
     */
    override fun setOnItemClickListenter(resId: Long, resCode: String) {
        //open detail page
        VideoPlayerActivity.startActivity(activity, resId.toString(),resCode,chapterCode)
    }

    /**
     * Pull-to-refresh reruns the stored term with LOAD_REFRESH.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        getVideoTaskList(TRecyclerView.LOAD_REFRESH)
    }

    /**
     * Requests the next page of the stored term.
     */
    override fun onLoadMoreRequested() {
        getVideoTaskList(TRecyclerView.LOAD_LOADMORE)
    }


    /**
     * Builds one history chip per term; inflating with flowLayout as parent gives layout params
     * without attaching the view.
     */
    inner class MyTagAdapter : TagAdapter<String> {
        constructor(datas: MutableList<String>) : super(datas)

        override fun getView(parent: FlowLayout, position: Int, t: String?): View {
            val view: View = layoutInflater.inflate(R.layout.student_layout_search_history_item, findViewById<TagFlowLayout>(R.id.flowLayout), false)
            val tv_name: TextView = view.findViewById(R.id.tv_name)
            tv_name.text = t
            return view
        }

    }

    /**
     * Assigned in setupView, which must run before the delete button can call notifyDataChanged on
     * it.
     */
    lateinit var myTagAdatper: TagAdapter<String>

}
