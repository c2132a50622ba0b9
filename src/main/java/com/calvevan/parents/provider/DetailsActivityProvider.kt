/*
 * Shows one student's daily study figures as a list row of type Constant.TYPE_COUNT. convert sets
 * the heading from the student name, resets the six counters to zero placeholders, tags the row
 * with studentId and then calls getStudyDetails. That method requests the figures for the student.
 * When the answer arrives, it writes them into the same holder only if the holder's tag still
 * matches.
 */
package com.calvevan.parents.provider

import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.calvevan.parents.R
import com.calvevan.parents.entity.NormalMultipleEntity
import com.calvevan.parents.entity.StudentStudyDetailsModel
import com.calvevan.parents.utils.ApiUtil
import com.calvevan.parents.utils.Constant

class DetailsActivityProvider : BaseItemProvider<NormalMultipleEntity,BaseViewHolder>() {
    override fun layout(): Int {
        return R.layout.parents_item_home_details_layout
    }

    override fun viewType(): Int {
        return Constant.TYPE_COUNT
    }

    override fun convert(helper: BaseViewHolder, data: NormalMultipleEntity?, position: Int) {
        // String concatenation turns a null entity or name into the text null, giving null的今日学情.
        helper.getView<TextView>(R.id.tv_details_nameTv).text = data?.studentUserName + "的今日学情"
        // Resetting here clears figures that a recycled holder kept from an earlier row, until the
        // new answer arrives.
        helper.getView<TextView>(R.id.tv_details_one).text = "0/0"
        helper.getView<TextView>(R.id.tv_details_two).text = "0/0"
        helper.getView<TextView>(R.id.tv_details_thr).text = "0"
        helper.getView<TextView>(R.id.tv_details_fou).text = "0"
        helper.getView<TextView>(R.id.tv_details_fiv).text = "0"
        helper.getView<TextView>(R.id.tv_details_six).text = "0"
        // A new request is issued on every bind, including rebinds. The tag marks whose figures
        // this row now shows, so a late answer for an earlier student is dropped.
        helper.itemView.tag = data?.studentId
        getStudyDetails(helper, data)
    }


    /**
     * 获取学生学情详情
     */
    private fun getStudyDetails(helper: BaseViewHolder, data: NormalMultipleEntity?) {
        // The request is built from the entity's studentId, which is null when data is null.
        val details = ApiUtil.getApiService(mContext).getStudentDetails(data?.studentId)
        // The callback writes into the holder captured at bind time, if it still shows this student.
        HttpManager.getInstance().doHttpRequest(mContext, details, object : HttpOnNextListener<StudentStudyDetailsModel>() {
            override fun onNext(t: StudentStudyDetailsModel?) {
                if (helper.itemView.tag != data?.studentId) return
                // Each pair reads finished/total, so a finished count of 3 and a total of 5 shows
                // 3/5. A null response turns every field into the text null.
                helper.getView<TextView>(R.id.tv_details_one).text = (t?.workFinishedNumber.toString() + "/" + t?.workTotalNumber)
                helper.getView<TextView>(R.id.tv_details_two).text = (t?.filkerEvaluationFinishedNumber.toString() + "/" + t?.filkerEvaluationTotalNumber)
                helper.getView<TextView>(R.id.tv_details_thr).text = t?.smallExerciseQuestionNumber.toString()
                helper.getView<TextView>(R.id.tv_details_fou).text = t?.knowledgeSuggestQuestionNumber.toString()
                helper.getView<TextView>(R.id.tv_details_fiv).text = t?.microLectureNumber.toString()
                helper.getView<TextView>(R.id.tv_details_six).text = t?.wrongNumber.toString()
            }
        })
    }
}
