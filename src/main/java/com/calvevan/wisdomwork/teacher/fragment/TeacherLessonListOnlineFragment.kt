/*
 * Shows a teacher's paged list of uploaded micro-lesson videos and the actions available on each
 * one. initData sets up the list view, loads the first page and fetches today's new-lesson count.
 * Pull-to-refresh, load-more, deletion and web-frame events all call initVideoOnlineDataList again
 * with a load type, which the list view uses both to set the page and to merge the reply. Tapping
 * an item looks up its playable path through resDown and plays it. The per-item menu assigns the
 * video as homework, deletes, edits, shares it or cancels sharing, each through an HTTP request or
 * a web page. The shared state is recyclerView's data, which cancel-share changes in place.
 */
package com.calvevan.wisdomwork.teacher.fragment

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View

import androidx.appcompat.widget.PopupMenu

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.project.common.base.BaseEvent
import com.project.common.base.BasicFragment
import com.project.common.base.entity.PageEntity
import com.project.common.event.IEventBus
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.utils.SpUtil
import com.project.common.utils.ToastUtil
import com.calvevan.common.res.activity.VideoPlayerActivity
import com.calvevan.common.res.utils.DialogUtil
import com.calvevan.reading.share.entity.ShareContentEntity
import com.calvevan.reading.share.entity.ThumbEntity
import com.calvevan.reading.share.service.ShareService
import com.calvevan.reading.share.service.ShareType
import com.calvevan.webframework.WebPageActivity
import com.calvevan.webframework.event.WebFrameEvent
import com.calvevan.webframework.utils.CookieUtil
import com.calvevan.wisdomwork.teacher.R
import com.calvevan.wisdomwork.teacher.adapter.LessonListOnlineAdapter
import com.calvevan.wisdomwork.teacher.entity.ClassEntity
import com.calvevan.wisdomwork.teacher.entity.ResDownEntity
import com.calvevan.wisdomwork.teacher.entity.VideoOnlineListEntity
import com.calvevan.wisdomwork.teacher.entity.VideoOnlineListEntity.VideoOnlineEntity
import com.calvevan.wisdomwork.teacher.entity.WrongTodayCountEntity
import com.calvevan.wisdomwork.teacher.util.ApiUtil
import com.calvevan.wisdomwork.teacher.util.Constant
import com.calvevan.wisdomwork.teacher.util.TimeUtil
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import com.project.common.view.TRecyclerView
import kotlinx.android.synthetic.main.teacher_fragment_lessonlist_online.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the list's refresh and load-more listener and as an event-bus receiver for web-frame
 * events.
 */
class TeacherLessonListOnlineFragment : BasicFragment(),
        OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, IEventBus {


    companion object {
        fun newInstance(): TeacherLessonListOnlineFragment {
            return TeacherLessonListOnlineFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.teacher_fragment_lessonlist_online
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The layout set as the middle view is the one meant to show when the list has no lessons.
        recyclerView.setAdapter(LessonListOnlineAdapter::class.java)
        recyclerView.setMiddleView(R.layout.teacher_layout_lesson_empty)
        recyclerView.setOnRefreshListener(this)
        recyclerView.setOnLoadMoreListener(this)
        // A plain tap on a row resolves the video's path and plays it, since isShare is false.
        recyclerView.setOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val entity = recyclerView.data[position] as VideoOnlineEntity
                resDown(entity, false)
            }
        })

        // Among child clicks, only the more icon is handled; it opens the action menu for that
        // row.
        recyclerView.setOnItemTouchListener(object : OnItemChildClickListener() {
            override fun onSimpleItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val entity = recyclerView.data[position] as VideoOnlineEntity
                when (view.id) {
                    R.id.iv_more -> showPoPup(view, entity)
                }
            }
        })
        // Load type 0 marks the first load; the today-count request is independent of it.
        initVideoOnlineDataList(0)
        queryTodayLessonCount()
    }

    private fun queryTodayLessonCount() {
        // The count endpoint is called with a null argument, and its microLessionNumber fills the
        // header text.
        val observable = ApiUtil.getApiService(activity).wrongTodayCount(null)
        HttpManager.getInstance().doHttpRequest(
                activity, observable, object : HttpOnNextListener<WrongTodayCountEntity>() {
            @SuppressLint("SetTextI18n")
            override fun onNext(t: WrongTodayCountEntity?) {
                tv_cursor_num.text = "今日新增微课${t?.microLessionNumber}节"
            }
        })
    }

    @SuppressLint("RestrictedApi")
    private fun showPoPup(view: View, entity: VideoOnlineEntity) {
        // The menu is anchored to the tapped more icon; activity!! throws if the fragment is no
        // longer attached.
        val menu1 = PopupMenu(activity!!, view, Gravity.RIGHT or Gravity.BOTTOM)
        // A shareMark of 1 picks the menu that offers cancel-share; any other value gets the
        // regular menu.
        if (entity.shareMark == 1) {
            menu1.inflate(R.menu.teacher_menu_lessonlist_cancle)
        } else {
            menu1.inflate(R.menu.teacher_menu_lessonlist)
        }
        menu1.setOnMenuItemClickListener { item ->
            when {
                item.itemId == R.id.action_release -> {
                    releaseWork(entity)
                }
                item.itemId == R.id.action_delete -> {
                    // Deletion runs only after the user confirms; the cancel button has no
                    // listener.
                    DialogUtil.showAlertDialog(activity, "", "确定删除吗？", "确定", "取消",
                            DialogInterface.OnClickListener { _, _ ->
                                deleteOnlineVideo(entity)
                            },
                            null)
                }
                item.itemId == R.id.action_edit -> {
                    // For an entity with id 42 this opens VIDEO_UPLOAD + "?type=edit&id=42".
                    WebPageActivity.openWebPage(activity, Constant.VIDEO_UPLOAD + "?type=edit&id=" + entity.id)
                }
                item.itemId == R.id.action_shared -> {
                    WebPageActivity.openWebPage(activity, Constant.TEACHER_LESSON_SHARE + "?assetId=" + entity.id)
                }
                item.itemId == R.id.action_share -> {
                    resDown(entity, true)
                }
                item.itemId == R.id.action_shared_cancle -> {
                    // The id is widened to Long to match cancleShareVideo and the ids it compares
                    // against.
                    cancleShareVideo(entity.id.toLong())
                }
            }
            // The listener returns false for every item.
            false
        }
        menu1.show()
    }

    /**
     * Fetches the user's classes first. If there is at least one, the resource JSON is written as
     * the "resourcedata" cookie for the ASSIGN_HOMEWORK URL before that page opens, so the page
     * can read it on load. A null or empty class list sends the teacher to the class list page.
     */
    internal fun releaseWork(videoEntity: VideoOnlineEntity) {
        val userClass = ApiUtil.getApiService(activity).getUserClass(SpUtil.getUserId())
        HttpManager.getInstance().doHttpRequest(activity, userClass, object : HttpOnNextListener<List<ClassEntity>>() {
            override fun onNext(entity: List<ClassEntity>?) {
                if (entity != null && entity.isNotEmpty()) {
                    CookieUtil.syncCookie(Constant.ASSIGN_HOMEWORK, activity, "resourcedata", getData(videoEntity))
                    WebPageActivity.openWebPage(activity, Constant.ASSIGN_HOMEWORK)
                } else {
                    WebPageActivity.openWebPage(activity, Constant.TEACHER_CLASSLIST)
                }
            }
        })
    }

    /**
     * Builds the single-resource payload: subjectId, navigationCode taken from outNodeKey, and a
     * resourceList with exactly one entry whose innerType is fixed at 10001 and orderNumber at 1.
     */
    private fun getData(entity: VideoOnlineEntity): String {
        val jsonObject = JsonObject()
        jsonObject.addProperty("subjectId", entity.subjectId)
        jsonObject.addProperty("navigationCode", entity.outNodeKey)
        val jsonArray = JsonArray()
        val json = JsonObject()
        json.addProperty("fileExt", entity.fileExt)
        json.addProperty("innerType", 10001)
        json.addProperty("orderNumber", 1)
        json.addProperty("resourceId", entity.id)
        json.addProperty("resourceImg", entity.assetPath)
        json.addProperty("resourceName", entity.title)
        val resTime = entity.resTime
        // resTime goes through TimeUtil.getSecond before it is sent as resourceTime.
        json.addProperty("resourceTime", TimeUtil.getSecond(resTime))
        json.addProperty("resourceType", entity.fromFlag)
        jsonArray.add(json)
        jsonObject.add("resourceList", jsonArray)
        return jsonObject.toString()
    }

    //取消分享
    internal fun cancleShareVideo(id: Long) {
        // The endpoint takes an array, so the one id is wrapped in a one-element array.
        val ls = arrayOf(id)
        val observable = ApiUtil.getApiService(activity).cancleShareSmallVideo(ls)
        HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<Boolean>() {
            override fun onNext(t: Boolean?) {
                if (t != null) {
                    if (t) {
                        // Only a true reply changes anything: each matching item gets shareMark 0,
                        // so its next popup inflates the regular menu. The adapter is notified
                        // once per match. A null or false reply leaves the list as it was.
                        recyclerView.data.map { it as VideoOnlineEntity }
                                .forEach {
                                    if (it.id.toLong() == id) {
                                        it.shareMark = 0
                                        recyclerView.notifyDataSetChanged()
                                    }
                                }
                    }
                }

            }
        })
    }

    /**
     * Asks for the resource's download entries by id and fromFlag and uses only the first one. A
     * null or empty reply does nothing.
     */
    internal fun resDown(entity: VideoOnlineEntity, isShare: Boolean) {
        HttpManager.getInstance().doHttpRequest(activity, ApiUtil.getApiService(activity).resDown(entity.id, entity.fromFlag), object : HttpOnNextListener<List<ResDownEntity>>() {
            override fun onNext(result: List<ResDownEntity>?) {
                if (result != null && result.isNotEmpty()) {
                    if (isShare) {
                        // The share uses the first entry's path as its URL and its title as both
                        // title and description, with the thumbnail built from the item's
                        // assetPath.
                        val shareContent = ShareContentEntity()
                        shareContent.url = result[0].path
                        shareContent.title = result[0].title
                        shareContent.des = result[0].title
                        shareContent.thumb = ThumbEntity(activity, entity.assetPath)
                        ShareService.getInstance().showShareDialog(activity!!, ShareType.VIDEO, shareContent)
                    } else {
                        VideoPlayerActivity.startActivity(activity, result[0].path, result[0].title)
                    }
                }
            }
        }, true)
    }

    internal fun deleteOnlineVideo(entity: VideoOnlineEntity) {
        // The batch-delete endpoint takes a list, so it gets a list holding this one id.
        val list = ArrayList<Long>()
        list.add(entity.id.toLong())
        HttpManager.getInstance().doHttpRequest(activity,
                ApiUtil.getApiService(activity).microLectureBatchDel(list), object : HttpOnNextListener<Boolean>() {
            override fun onNext(result: Boolean?) {
                // result!! throws on a null reply; true reloads the list and recounts, false only
                // shows the failure toast.
                if (result!!) {
                    // Load type 1 reloads as a refresh so the deleted row disappears, and the
                    // count is queried again after the toast.
                    initVideoOnlineDataList(1)
                    ToastUtil.show(activity, "删除成功")
                    queryTodayLessonCount()
                } else {
                    ToastUtil.show(activity, "删除失败")
                }
            }

        })
    }

    /**
     * loadType is 0 for the first load, 1 for a refresh and 2 for load-more. The same value goes
     * to putPageNum and to onResponse, so each response is handled in the mode its request was
     * made in.
     */
    private fun initVideoOnlineDataList(loadType: Int) {
        // Fixed query: 12 rows per page, recommendTypeId 10001, nodeType and nodeKey 0, for the
        // stored user; putPageNum then adds the page entry for the given load type.
        val map = linkedMapOf<String, Any>(
                "userId" to SpUtil.getUserId(),
                "recommendTypeId" to 10001,
                "page_size" to 12,
                "nodeType" to 0,
                "nodeKey" to 0)
        recyclerView.putPageNum(loadType, map)
        HttpManager.getInstance().doHttpRequest(activity, ApiUtil.getApiService(activity).myAsset(map), object : HttpOnNextListener<VideoOnlineListEntity>() {
            override fun onNext(result: VideoOnlineListEntity) {
                // The server's paging fields (page_num, page_size, total_pages, total_rows) are
                // copied into a PageEntity so onResponse can place result.list as first page,
                // replacement or appended page.
                val pageEntity = PageEntity()
                pageEntity.currentPage = result.page_num
                pageEntity.pageSize = result.page_size
                pageEntity.pageCount = result.total_pages
                pageEntity.totalCount = result.total_rows
                (recyclerView as TRecyclerView<VideoOnlineEntity>).onResponse(pageEntity, result.list, loadType)
            }
        })
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // The refresh indicator is turned off before the reload starts.
        recyclerView.setRefreshing(false)
        initVideoOnlineDataList(1)

    }

    override fun onLoadMoreRequested() {
        // Load type 2 asks for the next page, to be appended to the list.
        initVideoOnlineDataList(2)
    }

    /**
     * Delivered on the main thread, so list and dialog updates are made directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEventReceiver(baseEvent: BaseEvent<*>) {
        if (baseEvent is WebFrameEvent) {
            val entity = baseEvent.entity
            // A completed share reloads the list as a refresh, so share marks come from the
            // server.
            if (entity.event == "shareVideoSuccess") {
                recyclerView.setRefreshing(false)
                initVideoOnlineDataList(1)
            }
            if (entity.event == "publishWorkSuccess") {
                // After homework is published, the dialog offers to open the teacher's homework
                // list; cancel does nothing.
                DialogUtil.showAlertDialog(activity, "", "布置成功，\n可在作业中检查学生完成情况。", "打开作业", "取消", DialogInterface.OnClickListener { _, _ ->
                    WebPageActivity.openWebPage(activity, Constant.HOMEWORK_TEACHER_LIST)
                }, null)
            }
            // After a resource update, both today's count and the list are reloaded.
            if (entity.event == "updateResourceSuccess") {
                queryTodayLessonCount()
                initVideoOnlineDataList(1)
            }

        }
    }
}
