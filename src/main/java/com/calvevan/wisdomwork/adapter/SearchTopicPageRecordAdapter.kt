/*
 * Binds each TopicModel search record to a row of item_search_record_layout, showing its time,
 * image, subject, search-type label and a checkbox. The isVisible flag picks one of two row modes.
 * When it is false, a row tap sends the record's id and type to onItemClickListenter. When it is
 * true, the checkbox shows and a row tap flips the model's isCheck and reports it to
 * onItemCheckListener. Callers register listeners through the save methods and switch modes with
 * saveIsVisible.
 */
package com.calvevan.wisdomwork.adapter

import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calvevan.wisdomwork.R
import com.calvevan.wisdomwork.entity.TopicModel
import com.calvevan.manager.utils.ManagerDateUtils as DateUtils

import java.text.SimpleDateFormat

class SearchTopicPageRecordAdapter :
        BaseQuickAdapter<TopicModel, BaseViewHolder>(R.layout.item_search_record_layout, null) {
    var onItemClickListenter: OnItemClickListenter? = null
    var onItemCheckListener: OnItemCheckListener? = null
    /**
     * Selection-mode flag that convert reads; set it through saveIsVisible so rows already bound
     * are redrawn.
     */
    var isVisible: Boolean = false

    override fun convert(helper: BaseViewHolder, item: TopicModel?) {

        // The forced unwrap throws if the item or its createTime is null, so every record needs a
        // creation time string.
        val createTime = item?.createTime!!
        val date = DateUtils.toDate(createTime)
        val format = SimpleDateFormat("HH:mm:ss")
        // A creation time from today shows the prefix plus only the HH:mm:ss part of the parsed
        // date; any other day shows the stored string unchanged.
        if (DateUtils.isToday(createTime)) {
            helper.itemView.findViewById<TextView>(R.id.timeTv).text = ("今天：" + format.format(date))
        } else helper.itemView.findViewById<TextView>(R.id.timeTv).text = createTime
        Glide.with(helper.itemView).load(item?.imgPath).into(helper.itemView.findViewById<ImageView>(R.id.topic_img))
        if (!TextUtils.isEmpty(item?.subjectName))
            helper.itemView.findViewById<TextView>(R.id.item_subjectsTv).text = item?.subjectName
        else helper.itemView.findViewById<TextView>(R.id.item_subjectsTv).text = ""
        if (item?.type == 1) helper.itemView.findViewById<TextView>(R.id.item_search_typeTv).text = "整页拍搜"
        else helper.itemView.findViewById<TextView>(R.id.item_search_typeTv).text = "单题拍搜"

        if (isVisible) helper.itemView.findViewById<CheckBox>(R.id.checkBox).visibility = View.VISIBLE
        else helper.itemView.findViewById<CheckBox>(R.id.checkBox).visibility = View.GONE

        // A null isCheck is written back as false on the model, so the forced unwrap on the next
        // line cannot fail for a non-null item.
        if (item?.isCheck == null && item != null) item.isCheck = false
        helper.itemView.findViewById<CheckBox>(R.id.checkBox).isChecked = item?.isCheck!!
        if (onItemClickListenter != null && !isVisible)
            helper.itemView.findViewById<RelativeLayout>(R.id.main).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    onItemClickListenter?.setOnItemClickListenter(helper.itemView.findViewById<RelativeLayout>(R.id.main), item?.id, item?.type)
                }
            })
        if (onItemCheckListener != null && isVisible) {
            helper.itemView.findViewById<RelativeLayout>(R.id.main).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The flag is toggled first and every row is rebound so the checkbox matches;
                    // then the listener gets the new state and the id, which must be non-null.
                    if (item != null) item.isCheck = !item.isCheck!!
                    notifyDataSetChanged()
                    onItemCheckListener?.setOnItemCheckListener(item?.isCheck!!, item.id!!)
                }
            })
        }
    }

    interface OnItemClickListenter {
        fun setOnItemClickListenter(view: View, id: Long?, type: Int?)
    }

    interface OnItemCheckListener {
        fun setOnItemCheckListener(isCheck: Boolean, id: Long)
    }

    fun saveOnItemClickListenter(onItemClickListenter: OnItemClickListenter) {
        this.onItemClickListenter = onItemClickListenter
    }

    fun saveOnItemCheckListener(onItemCheckListener: OnItemCheckListener) {
        this.onItemCheckListener = onItemCheckListener
    }

    /**
     * Rebinding all rows updates checkbox visibility and swaps each row's click handler to the new
     * mode.
     */
    fun saveIsVisible(isVisible: Boolean) {
        this.isVisible = isVisible
        notifyDataSetChanged()
    }
}
