/*
 * Fills a home-list card with three counters for today for one subject, and makes each counter
 * open its own detail screen. convert sets all three counters to "0" and wires the clicks. It then
 * tags the item view with the subject id and requests the counts. The reply is written only while
 * the tag still matches, so a recycled view keeps the counts of the subject it now shows.
 */
package com.calvevan.wisdomwork.teacher.adapter.provider

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.project.common.base.entity.ResultEntity
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.calvevan.webframework.WebPageActivity
import com.calvevan.wisdomwork.teacher.R
import com.calvevan.wisdomwork.teacher.activity.TeacherLessonListActivity
import com.calvevan.wisdomwork.teacher.entity.NormalMultipleEntity
import com.calvevan.wisdomwork.teacher.entity.WrongTodayCountEntity
import com.calvevan.wisdomwork.teacher.util.ApiUtil
import com.calvevan.wisdomwork.teacher.util.Constant

import io.reactivex.Observable

import kotlinx.android.synthetic.main.teacher_layout_home_today_data.view.*

/**
 * 今日数据item provider
 */
class TodayDataItemProvider : BaseItemProvider<NormalMultipleEntity, BaseViewHolder>() {
    override fun viewType(): Int = Constant.TYPE_TODAY_DATA

    override fun layout(): Int = R.layout.teacher_layout_home_today_data

    override fun convert(helper: BaseViewHolder, data: NormalMultipleEntity, position: Int) {
        // The reset clears counts left over from an earlier bind of this recycled view, so they
        // don't show until the new reply arrives.
        helper.itemView.tvMicroLessionNumber.text = "0"
        helper.itemView.tvWrongNumber.text = "0"
        helper.itemView.tvIdentifyNumber.text = "0"

        addClickListener(helper,data.subjectId)
        helper.itemView.tag = data.subjectId
        wrongTodayCount(helper, data.subjectId)
    }

    private fun wrongTodayCount(helper: BaseViewHolder,subjectId: Long?) {
        val apiService = ApiUtil.getApiService(mContext)

        // subjectId must not be null, or the !! throws before the request is sent.
        var observable = apiService.wrongTodayCount(subjectId!!)
        HttpManager.getInstance().doHttpRequest(mContext, observable,object :HttpOnNextListener<WrongTodayCountEntity?>(){
            override fun onNext(t: WrongTodayCountEntity?) {
                // A null response body, or a late one for another subject, keeps the counters.
                if (t == null || helper.itemView.tag != subjectId) return
                helper.itemView.tvMicroLessionNumber.text = "${t?.microLessionNumber}"
                helper.itemView.tvWrongNumber.text = "${t?.wrongNumber}"
                helper.itemView.tvIdentifyNumber.text = "${t?.identifyNumber}"
            }

        })
    }

    // The listeners capture the subjectId of this bind and are replaced on every convert. A
    // recycled card's clicks therefore always use its current subject.
    private fun addClickListener(helper: BaseViewHolder, subjectId: Long?) {
        helper.itemView.layoutMicroLessionNumber.setOnClickListener {
            // Only the lesson-list target gets no subject id, while the other two pages receive it
            // as a query parameter.
            TeacherLessonListActivity.startActivity(mContext)
        }
        helper.itemView.layoutWrongNumber.setOnClickListener {
            WebPageActivity.openWebPage(mContext,"${Constant.TEACHER_TODAY_WRONG_LIST}?subjectId=${subjectId.toString()}")
        }
        helper.itemView.layoutIdentifyNumber.setOnClickListener {
            WebPageActivity.openWebPage(mContext,"${Constant.TEACHER_TODAY_USE}?subjectId=${subjectId.toString()}")
        }
    }

}
