/*
 * Supplies the statistics row of a multi-type list. It inflates item_home_count_layout for items
 * whose type is Constant.TYPE_COUNT. It fills eleven counters from a server request keyed by the
 * item's schoolId. Tapping any of the three homework tiles opens the homework statistics web page.
 * Each bind re-attaches this provider as the tiles' click listener and sends a fresh request, and
 * the response writes straight into that holder's text views.
 */
package com.calvevan.manager.provider

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.calvevan.manager.R
import com.calvevan.manager.entity.AiDataEntity
import com.calvevan.manager.entity.NormalMultipleEntity
import com.calvevan.manager.utils.ApiUtil
import com.calvevan.manager.utils.Constant
import com.calvevan.webframework.WebPageActivity

class CountDataItemProvider : BaseItemProvider<NormalMultipleEntity, BaseViewHolder>(), View.OnClickListener {

    override fun layout(): Int {
       return R.layout.item_home_count_layout
    }

    override fun viewType(): Int {
        return Constant.TYPE_COUNT
    }
    override fun onClick(v: View?) {
        when(v?.id){
            // All three homework tiles open the same page. Decorate and finish share one branch,
            // while correcting has its own branch with the same target.
            R.id.layout_homework_decorate,
            R.id.layout_homework_finish->{
                WebPageActivity.openWebPage(mContext, Constant.MANAGER_HOMEWORD_COUNT)
            }
            R.id.layout_homework_correcting->{
                WebPageActivity.openWebPage(mContext, Constant.MANAGER_HOMEWORD_COUNT)
            }
        }
    }
    /**
     * Listeners are set on every bind, so a recycled row always routes taps to this provider. A
     * request is sent on each bind, so a row that scrolls back into view fetches its counters
     * again.
     */
    override fun convert(helper: BaseViewHolder, data: NormalMultipleEntity?, position: Int) {
        helper.itemView.findViewById<RelativeLayout>(R.id.layout_homework_decorate).setOnClickListener(this)
        helper.itemView.findViewById<RelativeLayout>(R.id.layout_homework_finish).setOnClickListener(this)
        helper.itemView.findViewById<RelativeLayout>(R.id.layout_homework_correcting).setOnClickListener(this)
        userSubjectList(helper,data?.schoolId)
    }

    private fun userSubjectList(helper: BaseViewHolder, schoolId:Long?) {
        val observable = ApiUtil.getApiService(mContext).getAiData(schoolId)
        HttpManager.getInstance()
            .doHttpRequest(mContext, observable, object : HttpOnNextListener<AiDataEntity>() {
                override fun onNext(t: AiDataEntity?) {
                    // Each value is turned into text with a nullable toString. A null response, or
                    // any null field, therefore shows the literal text "null" rather than leaving
                    // the view's previous text.
                    helper.itemView.findViewById<TextView>(R.id.tv_person).text =t?.allcountNumber.toString()
                    helper.itemView.findViewById<TextView>(R.id.tv_person_num).text =t?.count.toString()
                    helper.itemView.findViewById<TextView>(R.id.tv_small_cursor).text =t?.viewCount.toString()
                    helper.itemView.findViewById<TextView>(R.id.tv_small_video_cursor).text =t?.microLessonCount.toString()
                    helper.itemView.findViewById<TextView>(R.id.tv_small_cursor_study).text =t?.microLessonViewCount.toString()
                    helper.itemView.findViewById<TextView>(R.id.tv_homework_decorate).text = t?.work.toString()
                    helper.itemView.findViewById<TextView>(R.id.tv_homework_finish).text = t?.countAnswer.toString()
                    helper.itemView.findViewById<TextView>(R.id.tv_homework_correcting).text = t?.correctionCount.toString()
                    helper.itemView.findViewById<TextView>(R.id.tv_collect).text = t?.identifyNum.toString()
                    helper.itemView.findViewById<TextView>(R.id.tv_collect_download).text = t?.downQuestionCount.toString()
                    helper.itemView.findViewById<TextView>(R.id.tv_collect_print).text = t?.printWrong.toString()
                }
            })
    }
}
