/*
 * Lists student reports and handles a selection mode in which each row shows a checkbox instead of
 * its forward arrow. Selection lives in each StudentReport's isSelect flag. setItemSelect,
 * checkAllItems and onBottomShowChange change it, redraw the rows, and then refresh the count
 * label and select-all checkbox passed to the constructor. getAllSelectIds reads the same flags to
 * collect the chosen ids.
 */
package com.calvevan.wisdomwork.teacher.adapter

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calvevan.wisdomwork.teacher.R
import com.calvevan.wisdomwork.teacher.entity.StudentReport

class ReportAdapter(layoutResId: Int, tvSendCount: TextView, checkBoxAll: CheckBox) : BaseQuickAdapter<StudentReport, BaseViewHolder>(layoutResId) {
    var isShowCheck = false
    val tvSendCount: TextView = tvSendCount
    val checkBoxAll: CheckBox = checkBoxAll

    override fun convert(helper: BaseViewHolder, item: StudentReport) {
        helper.setText(R.id.tv_report_name, item.title)
        helper.setText(R.id.tv_report_time, item.createTime)
        helper.setText(R.id.tv_report_student_name, item.studentName)
        val cbReport: CheckBox = helper.getView(R.id.cb_report)
        val imGo: View = helper.getView(R.id.im_go)
        cbReport.visibility = if (isShowCheck) View.VISIBLE else View.GONE
        imGo.visibility = if (!isShowCheck) View.VISIBLE else View.GONE
        // The checkbox tap goes to the child-click listener, and its checked state is drawn from
        // isSelect rather than kept by the view.
        helper.addOnClickListener(R.id.cb_report)
        cbReport.isChecked = item.isSelect
    }

    fun setItemSelect(position: Int, checked: Boolean) {
        // An unchanged value returns early, which skips the redraw and the label updates.
        if (data[position].isSelect == checked) {
            return
        }
        data[position].isSelect = checked
        notifyItemChanged(position)
        onCountChange()
        onDataSelectChange()

    }

    fun checkAllItems(checked: Boolean) {
        data.forEach { it.isSelect = checked }
        notifyDataSetChanged()
        onCountChange()//改变底部成员个数
        onDataSelectChange()
    }

    fun onBottomShowChange(isShow: Boolean) {
        isShowCheck = isShow
        notifyDataSetChanged()
        onCountChange()//改变底部成员个数
        onDataSelectChange()
    }

    private fun onCountChange() {
        val selectData = ArrayList<StudentReport>()
        for (d in data) {
            if (d.isSelect) {
                selectData.add(d)
            }
        }
        val selectCount = selectData.size
        // With 5 reports of which 2 are selected, teacher_send_formate is formatted with 2.
        tvSendCount.text = String.format(tvSendCount.context.resources.getString(R.string.teacher_send_formate), selectCount)
    }

    fun onDataSelectChange() {
        checkBoxAll.isChecked = isAllSelect()
        onCountChange()
    }

    /**
     * An empty data list returns true, so the select-all checkbox is checked when there are no
     * reports.
     */
    private fun isAllSelect(): Boolean {
        var isAllSelect = true
        for (d in data) {
            if (!d.isSelect) {
                isAllSelect = false
                break
            }
        }
        return isAllSelect
    }

    private fun hasSelect(): Boolean {
        var hasSelect = false
        for (d in data) {
            if (d.isSelect) {
                hasSelect = true
                break
            }
        }
        return hasSelect
    }

    fun getAllSelectIds(): MutableList<Long>? {
        // Returns null rather than an empty list when nothing is selected, so callers must handle
        // both cases.
        if (!hasSelect()) {
            return null
        }
        val list: MutableList<Long> = java.util.ArrayList()
        data.forEach {
            if (it.isSelect) {
                list.add(it.id)
            }
        }
        return list
    }
}
