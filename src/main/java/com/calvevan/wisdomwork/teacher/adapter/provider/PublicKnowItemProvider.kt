/*
 * Builds the home-list card of general knowledge items for one subject, with a short list of items
 * inside it. convert gives the inner list its adapter and makes the card open a web page for the
 * subject. It then stores the subject id as the item view's tag and starts two requests in a row:
 * first the user's classes, then the knowledge items for those classes. Each knowledge callback
 * compares the tag with its own subject id, so a recycled view that was bound to another subject
 * ignores the late reply. Items fill the inner list, while an empty reply or an error shows the
 * empty layout.
 */
package com.calvevan.wisdomwork.teacher.adapter.provider

import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.project.common.base.entity.ResultEntity
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.view.TRecyclerView
import com.project.common.utils.SpUtil
import com.calvevan.webframework.WebPageActivity
import com.calvevan.wisdomwork.teacher.R
import com.calvevan.wisdomwork.teacher.entity.ClassEntity
import com.calvevan.wisdomwork.teacher.entity.KnowEntity
import com.calvevan.wisdomwork.teacher.entity.NormalMultipleEntity
import com.calvevan.wisdomwork.teacher.util.ApiUtil
import com.calvevan.wisdomwork.teacher.util.Constant

import io.reactivex.Observable

import java.util.LinkedHashMap

import kotlinx.android.synthetic.main.teacher_item_public_know.view.*
import kotlinx.android.synthetic.main.teacher_layout_home_public_know.view.*

/**
 * 通用知识item provider
 */
class PublicKnowItemProvider : BaseItemProvider<NormalMultipleEntity, BaseViewHolder>() {

    override fun viewType(): Int = Constant.TYPE_PUBLIC_KNOW

    override fun layout(): Int = R.layout.teacher_layout_home_public_know

    // Runs on every bind, including rebinds of a recycled view, so the listeners and the tag are
    // replaced each time and new requests start.
    override fun convert(helper: BaseViewHolder, data: NormalMultipleEntity, position: Int) {
        helper.itemView.recyclerView
                .setAdapter(PublicKnowAdapter::class.java)
        helper.itemView.layoutContent
                .setOnClickListener {
                    WebPageActivity.openWebPage(mContext,"${Constant.TEACHER_PUBLIC_KNOW}?subjectId=${data.subjectId}")
                }
        // Forwards a finger lift that did not move beyond the touch slop on the inner list to the
        // card's click, so tapping a row opens the same page. Returning false lets the list still handle the touch itself, e.g.
        // scrolling.
        helper.itemView.recyclerView.rvRecycler
                .setOnTouchListener(object : View.OnTouchListener{
                    // Where the last ACTION_DOWN landed, kept between events so that ACTION_UP can
                    // measure how far the finger moved.
                    private var downX = 0f
                    private var downY = 0f
                    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                        when(event?.action){
                            MotionEvent.ACTION_DOWN -> {
                                downX = event.x
                                downY = event.y
                            }
                            MotionEvent.ACTION_UP -> {
                                // For example, with a slop of 16 px, a lift 10 px right and 5 px
                                // down from the press counts as a tap, but a lift 20 px away does
                                // not.
                                val slop = ViewConfiguration.get(mContext).scaledTouchSlop
                                if (Math.abs(event.x - downX) <= slop && Math.abs(event.y - downY) <= slop) {
                                    helper.itemView.layoutContent.performClick()
                                }
                            }
                        }
                        return false
                    }

                })
        // The callbacks in generalKnowledge read this tag to tell whether the view still shows the
        // subject they were started for.
        helper.itemView.tag = data.subjectId
        getUserClass(helper,data.subjectId )
    }

    // The knowledge request starts only when at least one class comes back. A null or empty class
    // list leaves the list and empty layouts as they already are.
    private fun getUserClass(helper: BaseViewHolder,subjectId: Long?){
        var observable = ApiUtil.getApiService(mContext).getUserClass(SpUtil.getUserId())
        HttpManager.getInstance()
                .doHttpRequest(mContext,
                        observable,
                        object : HttpOnNextListener<List<ClassEntity>?>() {
                            override fun onNext(t: List<ClassEntity>?) {
                                if (null != t && t.isNotEmpty()) {
                                    //获取班级id
                                    var classIds = ""
                                    // Joins the class ids with a trailing comma, so ids 3 and 7
                                    // become "3,7,".
                                    t.forEach {item ->
                                        classIds += "${item?.id},"
                                    }
                                    generalKnowledge(helper, subjectId, classIds)
                                }
                            }
                        },
                        true)
    }


    // Asks for the first page of three knowledge items for the given subject and classes, then
    // switches the card between the list and the empty layout.
    private fun generalKnowledge(helper: BaseViewHolder,subjectId: Long?,classIds:String) {
        val map = LinkedHashMap<String, Any>()
        map["classIds"] = classIds
        map["dayNum"] = 15;
        // subjectId must not be null here, or the !! throws a NullPointerException before any
        // request is made.
        map["subjectId"] = subjectId!!
        map["currentPage"] = 1
        map["pageSize"] = 3

        val observable = ApiUtil.getApiService(mContext).generalKnowledge(map)
        HttpManager.getInstance()
                .doHttpRequest(mContext,
                        observable,
                        object : HttpOnNextListener<List<KnowEntity>?>() {
                            override fun onNext(t: List<KnowEntity>?) {
                                // A stale reply for another subject must not overwrite the view
                                // that has since been rebound.
                                if (helper.itemView.tag != subjectId) return
                                if (null != t && t.isNotEmpty()) {
                                    helper.itemView.recyclerView.visibility = View.VISIBLE
                                    helper.itemView.layoutEmpty.visibility = View.GONE
                                    // Copies the card's subject id onto each item before it goes
                                    // to the inner list.
                                    t.forEach {item ->
                                        item.subjectId = subjectId
                                    }
                                    (helper.itemView.recyclerView as TRecyclerView<KnowEntity>).setData(t)
                                }else {
                                    helper.itemView.recyclerView.visibility = View.GONE
                                    helper.itemView.layoutEmpty.visibility = View.VISIBLE
                                }
                            }

                            override fun onError(e: Throwable?) {
                                // The base listener's error handling runs first, then the empty
                                // layout is shown only if the view still belongs to this subject.
                                super.onError(e)
                                if (helper.itemView.tag != subjectId) return
                                helper.itemView.recyclerView.visibility = View.GONE
                                helper.itemView.layoutEmpty.visibility = View.VISIBLE
                            }
                        },
                        true)
    }

    // Row adapter for the inner list. Each row shows the item's knowledge code name and its
    // occurrence count as text.
    class PublicKnowAdapter : BaseQuickAdapter<KnowEntity, BaseViewHolder>(R.layout.teacher_item_public_know, null) {

        override fun convert(helper: BaseViewHolder, item: KnowEntity) {
            helper.itemView.tvKnowledgeCodeName.text = item.knowledgeCodeName
            helper.itemView.tvlOccurrencNumber.text = "${item.occurrencNumber}"
        }
    }
}
