/*
 * Shows each print list entry's PDF name and a detail line of subject and creation time. Row
 * clicks pass that entry's PDF name and path to one stored listener. That listener must be saved
 * before rows bind, because convert checks it only at bind time.
 */
package com.calvevan.parents.adapter

import android.annotation.SuppressLint
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calvevan.parents.R
import com.calvevan.parents.entity.PrintListModel
import kotlinx.android.synthetic.main.parents_item_error_print_layout.view.*

/**
 *  @description : 打印错题的适配器
 */
class ParentsErrorPrintAdapter : BaseQuickAdapter<PrintListModel, BaseViewHolder>(
    R.layout.parents_item_error_print_layout, null) {

    var listener: OnItemClickListener? = null

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: PrintListModel?) {
        helper.itemView.tv_pdf_nameTv.text = item?.pdfName
        // Both values go through a string template, so for a null item or null fields this shows
        // the text "null null" rather than leaving the line empty.
        helper.itemView.tv_pdf_detailsTv.text = "${item?.subjectName} ${item?.createTime}"

        if (listener != null){
            helper.itemView.setOnClickListener {
                // The entry's pdfPath is passed as the pdfUrl argument, and both values may be
                // null when the item is null.
                listener?.setOnIemClickListener(item?.pdfName,item?.pdfPath)
            }
        }

    }

    /**
     *  保存单击监听
     */
    fun saveOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    interface OnItemClickListener {
        /**
         * 设置事件
         */
        fun setOnIemClickListener(pdfName: String?, pdfUrl: String?)
    }
}
