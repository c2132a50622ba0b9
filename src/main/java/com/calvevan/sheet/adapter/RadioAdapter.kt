/*
 * Binds each Question to a row showing its order number and a tag flow layout of its options,
 * limited to one selection. Tapping a tag copies the tag's checked state into that option's
 * isAnswer and posts a RadioEvent with the question's order, baseType and the option. On bind,
 * options already marked isAnswer are preselected. mhelper holds the holder bound last and is read
 * by initOptionsData and MyTagAdapter, so convert sets it before anything else.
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
import com.calvevan.sheet.event.RadioEvent
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagView
import kotlinx.android.synthetic.main.item_radio_layout.view.*

/**
 * 单选题的Adapter
 */
class RadioAdapter : BaseQuickAdapter<Question, BaseViewHolder>(R.layout.item_radio_layout, null) {

    lateinit var myTagAdatper: TagAdapter<Option>
    // Overwritten on every convert call, so it refers to the holder bound most recently, not to a
    // fixed row.
    var mhelper: BaseViewHolder? = null

    override fun convert(helper: BaseViewHolder, item: Question?) {
        mhelper = helper
        helper.itemView.tv_topic_numTv.text = if (item != null && item.order != null) item.order.toString() else null
        initOptionsData(item)
    }

    private fun initOptionsData(item: Question?) {
        if (item == null) {
            return
        }
        var mOptionsList = item.optionList
        // optionList must be non-null here, because the !! throws otherwise. A new TagAdapter is
        // created on every bind.
        myTagAdatper = MyTagAdapter(mOptionsList!!)
        mhelper?.itemView?.flow_topic_layout?.setMaxSelectCount(1)
        mhelper?.itemView?.flow_topic_layout?.adapter = myTagAdatper
        var order = item.order
        var baseType: String? = item.baseType
        mhelper?.itemView?.flow_topic_layout?.setOnTagClickListener { view, position, fl ->
            if (mOptionsList?.get(position) != null) {
            }
            var tagview = view as TagView
            var optionbeen = item.optionList?.get(position)
            if (optionbeen != null) {
                optionbeen.isAnswer = tagview!!.isChecked
            }

            EventBusManager.getInstance().post(RadioEvent(javaClass, order, baseType, optionbeen!!))

            // Returning true tells the flow layout the tap was handled.
            return@setOnTagClickListener true
        }
        // restore the previously chosen option
        item.optionList?.forEachIndexed { index, option ->
            if (option.isAnswer != null && option.isAnswer!!) {
                myTagAdatper.setSelectedList(index)
            }
        }
    }

    inner class MyTagAdapter(datas: List<Option>) : TagAdapter<Option>(datas) {

        override fun getView(parent: FlowLayout?, position: Int, t: Option?): View {
            // Inflated against the flow layout of mhelper without attaching. The margins below are
            // in pixels: 20 left and right, 10 at the bottom.
            var tv = LayoutInflater.from(mContext).inflate(R.layout.item_radio_topic_layout, mhelper?.itemView?.flow_topic_layout, false)
            var layoutParams = tv.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.setMargins(20, 0, 20, 10)
            tv.layoutParams = layoutParams
            var textView = tv.findViewById<TextView>(R.id.tv_radio_options)
            textView.text = t?.optionVal
            return tv
        }

    }
}
