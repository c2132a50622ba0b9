/*
 * Shows the whole-site data card for one subject on the home screen: three counters (micro
 * lessons, wrong questions, recommended questions) and a click target for each. On binding,
 * convert resets the counters to "0", attaches the click handlers and tags the item view with the
 * subject id. It then requests the counts for that subject and the home date. When the response
 * arrives, it is written only if the view's tag still matches, so a recycled view now showing
 * another subject keeps its own values.
 */
package com.calvevan.wisdomwork.teacher.adapter.provider

import android.text.TextUtils
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.calvevan.webframework.WebPageActivity
import com.calvevan.wisdomwork.teacher.R
import com.calvevan.wisdomwork.teacher.activity.TeacherLessonListActivity
import com.calvevan.wisdomwork.teacher.entity.NormalMultipleEntity
import com.calvevan.wisdomwork.teacher.entity.WrongTodayCountEntity
import com.calvevan.wisdomwork.teacher.util.ApiUtil
import com.calvevan.wisdomwork.teacher.util.Constant
import com.calvevan.wisdomwork.teacher.util.DateUtils
import kotlinx.android.synthetic.main.teacher_layout_home_all_data.view.*

/**
 * 全站数据操作模块
 */
class AllDataItemProvider: BaseItemProvider<NormalMultipleEntity, BaseViewHolder>() {

    //标识类型
    override fun viewType(): Int {
        return Constant.TYPE_ALL_DATA
    }

    //设置布局文件
    override fun layout(): Int {
        return R.layout.teacher_layout_home_all_data
    }

    override fun convert(helper: BaseViewHolder, data: NormalMultipleEntity, position: Int) {
        // Resetting first keeps a recycled view from showing the previous subject's numbers; the
        // zeros stay if the date is empty or the request returns nothing.
        helper.itemView.tvMicroLessionNumber.text = "0"
        helper.itemView.tvWrongNumber.text = "0"
        helper.itemView.tvIdentifyNumber.text = "0"
        addClickListener(helper,data.subjectId)//添加控件点击事件
        // Must be set before the request starts, because onNext compares this tag with the
        // subjectId it captured.
        helper.itemView.tag = data.subjectId
        wrongAllCount(helper,data.subjectId)//获取全部数据数量
    }

    //获取全部数据数量
    private fun wrongAllCount(helper: BaseViewHolder,subjectId: Long?) {
        val homeDate = DateUtils.getHomeDate()
        // With no home date no request is made, so the card keeps the zeros set in convert.
        if (TextUtils.isEmpty(homeDate)){
            return
        }
        // The `!!` throws if the entity has no subjectId, so callers must supply one for this view
        // type.
        val observable = ApiUtil.getApiService(mContext).wrongAllCount(subjectId!!,homeDate)
        HttpManager.getInstance().doHttpRequest(mContext, observable, object:HttpOnNextListener<WrongTodayCountEntity>(){
            override fun onNext(t: WrongTodayCountEntity?) {
                // A late response for a view since rebound to another subject is dropped here.
                if (t == null || helper.itemView.tag != subjectId) return
                helper.itemView.tvMicroLessionNumber.text = t?.microLessionNumber.toString()//设备微课数量
                helper.itemView.tvWrongNumber.text = t?.wrongNumber.toString()//全部错题数量
                helper.itemView.tvIdentifyNumber.text = t?.identifyNumber.toString()//识别推荐题目数量
            }
        })
    }

    //添加控件点击事件
    private fun addClickListener(helper: BaseViewHolder,subjectId: Long?) {
        //设备微课
        helper.itemView.layoutMicroLessionNumber.setOnClickListener {
            // Unlike the other two targets, this one does not pass the subject.
            TeacherLessonListActivity.startActivity(mContext)
        }
        //全部错题
        helper.itemView.layoutWrongNumber.setOnClickListener {
            // The subject is appended as a query parameter, e.g. subjectId 3 gives
            // TEACHER_ALL_WRONG_LIST + "?subjectId=3".
            WebPageActivity.openWebPage(mContext,Constant.TEACHER_ALL_WRONG_LIST+"?subjectId="+subjectId)
        }
        //识别推荐
        helper.itemView.layoutIdentifyNumber.setOnClickListener {
            WebPageActivity.openWebPage(mContext,Constant.TEACHER_ALL_USE+"?subjectId="+subjectId)
        }
    }
}
