/*
 * Binds multiple-choice questions, each row showing the order and a flow layout with one tag per
 * Option, each displaying optionVal. convert stores the bound holder in mhelper before calling
 * initOptionsData, and both that method and MyTagAdapter.getView reach the flow layout through it,
 * so that order must hold. Tapping a tag copies the tag's checked state into that option's
 * isAnswer and posts a MulitiEvent with order, baseType and the option. Options already marked as
 * answers are pre-selected on each bind.
 */
package com.calvevan.sheet.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.integration.EventBusManager
import com.calvevan.sheet.R
import com.calvevan.sheet.entity.Option
import com.calvevan.sheet.entity.Question
import com.calvevan.sheet.event.MulitiEvent
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagView
import kotlinx.android.synthetic.main.item_muliti_layout.view.*

class MulitiAdapter : BaseQuickAdapter<Question, BaseViewHolder>(R.layout.item_muliti_layout, null) {



    // Holds the most recently bound holder, shared by initOptionsData and the tag adapter.
    var mhelper:BaseViewHolder?=null
    override fun convert(helper: BaseViewHolder, item: Question?) {
        mhelper=helper
        helper.itemView.tv_topic_numTv.text = item?.order.toString()

        initOptionsData(item)
    }

    // Replaced by a new adapter each time a row is bound.
    lateinit var myTagAdatper:TagAdapter<Option>


    private fun initOptionsData(item: Question?) {
        if (item!=null){
            val op=item.optionList
            // The selection limit set next equals the option count, so every option can be chosen
            // at once.
            myTagAdatper = MyTagAdapter(op!!)
            //最大选择的个数

            mhelper?.itemView?.flow_topic_layout?.setMaxSelectCount(op.size)
            mhelper?.itemView?.flow_topic_layout?.adapter = myTagAdatper //设置适配器

            val order=item.order
            val type=item.baseType
            mhelper?.itemView?.flow_topic_layout?.setOnTagClickListener { view, position, parent ->
                // 注意：返回true才生效，如果返回false则背景将不改变。

                val tagView =  view as TagView
                // Tag positions match optionList indexes because the tag adapter was built from
                // the same list.
                val option = item.optionList?.get(position)
                if (option!=null) {
                    option.isAnswer = tagView.isChecked
                }

                EventBusManager.getInstance().post(MulitiEvent(this@MulitiAdapter.javaClass,order,type,option!!))
                true
            }


            // Collects indexes whose isAnswer is true, with null counted as unselected; flags
            // [true, null, true] give {0, 2}.
            val set = mutableSetOf<Int>()
            //要默认勾选的位置
            op.mapIndexed { index, option ->
                if (option.isAnswer!=null&&option.isAnswer!!) {
                    set.add(index)
                }
            }

            // Marks those tags as checked in the flow layout.
            myTagAdatper.setSelectedList(set)

        }
    }

    inner class MyTagAdapter(datas: List<Option>) : TagAdapter<Option>( datas) {

        override fun getView(parent: FlowLayout?, position: Int, t: Option?): View {
            // Inflated with the flow layout as parent only for layout params; attachToRoot is
            // false, so the flow layout adds the view itself.
            val tvLabel = LayoutInflater.from(mContext).inflate(
                    R. layout.item_muliti_topic_layout, mhelper?.itemView?.flow_topic_layout, false)

            val lp = tvLabel.layoutParams as ViewGroup.MarginLayoutParams
            // Margins are in pixels: 15 on the left and 10 at the bottom.
            lp.setMargins(15,0,0,10) //自主调控距离
            tvLabel.layoutParams = lp
            val tv_label = tvLabel.findViewById<TextView>(R.id.tv_radio_options)

            tv_label.text = t?.optionVal

            return tvLabel
        }
    }
}
