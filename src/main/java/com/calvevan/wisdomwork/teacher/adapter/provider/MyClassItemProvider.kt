/*
 * Shows the "my class" card: a nested list of the current user's classes, each opening that
 * class's wrong-question page for the card's subject. Each bind clears the shared classList and
 * builds a new ClassKnowAdapter over that same list object. It then requests the user's classes.
 * The response refills the list in place and notifies whichever adapter was created last.
 * ClassKnowAdapter draws one row per class, hides the divider under the last row, and attaches the
 * click target.
 */
package com.calvevan.wisdomwork.teacher.adapter.provider

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.utils.SpUtil
import com.calvevan.webframework.WebPageActivity
import com.calvevan.wisdomwork.teacher.R
import com.calvevan.wisdomwork.teacher.entity.ClassEntity
import com.calvevan.wisdomwork.teacher.entity.NormalMultipleEntity
import com.calvevan.wisdomwork.teacher.util.ApiUtil
import com.calvevan.wisdomwork.teacher.util.Constant
import kotlinx.android.synthetic.main.teacher_item_my_class.view.*
import kotlinx.android.synthetic.main.teacher_layout_home_my_class.view.*

/**
 * 我的班级
 */
class MyClassItemProvider: BaseItemProvider<NormalMultipleEntity, BaseViewHolder>() {

    // Replaced on every convert; the network callback notifies the adapter held here when the
    // response arrives.
    private var classKnowAdapter: ClassKnowAdapter? = null
    // One list object is shared by every adapter this provider creates. It is changed in place,
    // never reassigned, so the adapter sees the new rows after notify.
    private var classList: MutableList<ClassEntity> = ArrayList()

    //标识类型
    override fun viewType(): Int {
        return Constant.TYPE_MY_CLASS
    }

    //设置布局文件
    override fun layout(): Int {
        return R.layout.teacher_layout_home_my_class
    }

    override fun convert(helper: BaseViewHolder, data: NormalMultipleEntity, position: Int) {
        // Clearing before the new adapter is built makes the nested list start empty until the
        // request returns.
        classList.clear()
        classKnowAdapter = ClassKnowAdapter(classList,data.subjectId)
        helper.itemView.recyclerView.layoutManager = LinearLayoutManager(mContext)
        helper.itemView.recyclerView.adapter = classKnowAdapter
        getUserClass()//获取用户班级列表
    }

    //获取用户班级列表
    private fun getUserClass() {
        val observable = ApiUtil.getApiService(mContext).getUserClass(SpUtil.getUserId())
        HttpManager.getInstance().doHttpRequest(mContext, observable, object:HttpOnNextListener<List<ClassEntity>>(){
            override fun onNext(t: List<ClassEntity>?) {
                if(t != null){
                    // Clears again so a second response, for example after a rebind, replaces the
                    // rows instead of appending duplicates.
                    classList.clear()
                    classList.addAll(t)
                    classKnowAdapter?.notifyDataSetChanged()
                }
            }
        })
    }

    /**
     * 错题班级分布适配器
     */
    class ClassKnowAdapter(data : MutableList<ClassEntity>,private var subjectId: Long?) : BaseQuickAdapter<ClassEntity, BaseViewHolder>(R.layout.teacher_item_my_class,data) {

        //渲染布局
        override fun convert(helper: BaseViewHolder, item: ClassEntity) {
            // Hides the divider only on the final row, e.g. with 3 classes the row at position 2
            // gets GONE and positions 0 and 1 stay VISIBLE.
            if(helper.adapterPosition == data.size-1){
                helper.itemView.viewBottom.visibility = View.GONE
            } else {
                helper.itemView.viewBottom.visibility = View.VISIBLE
            }
            helper.itemView.tvClassName.text = item.name
            helper.itemView.tvClassCode.text = "班级号：${item.code}"
            helper.itemView.setOnClickListener {
                // Both filters go in the query string, e.g. subject 3 and class 12 give
                // "?subjectId=3&classId=12".
                WebPageActivity.openWebPage(mContext, Constant.TEACHER_ALL_WRONG_LIST+"?subjectId="+subjectId+"&classId="+item.id)
            }
        }
    }

}
