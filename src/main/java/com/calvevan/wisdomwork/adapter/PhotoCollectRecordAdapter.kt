/*
 * Binds each WorkCaptureListEntity to a row of item_collect_menu_layout. A status of 1 shows the
 * pending layout and any other status shows the result layout. The row also shows the creation
 * time, the title, the subject and the print, wrong and total counts, and it greys its texts when
 * totalNumber is 0. The isVisible flag, set through saveIsVisible, turns on checkboxes and edit
 * mode. In edit mode, tapping a row flips the entity's isCheck and reports it to the check
 * listener; otherwise a tap goes to the item click listener.
 */
package com.calvevan.wisdomwork.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calvevan.wisdomwork.R
import com.calvevan.wisdomwork.entity.WorkCaptureListEntity
import com.calvevan.manager.utils.ManagerDateUtils as DateUtils

import java.text.SimpleDateFormat

class PhotoCollectRecordAdapter : BaseQuickAdapter<WorkCaptureListEntity, BaseViewHolder>(R.layout.item_collect_menu_layout, null) {
    /**
     * Edit-mode flag read on every bind. Set it through saveIsVisible so that rows already on
     * screen are rebound.
     */
    var isVisible = false
    var onItemCheckListener: OnItemCheckListener? = null
    var onItemClickListenter: OnItemClickListenter? = null
    @SuppressLint("SetTextI18n", "UseCompatLoadingForColorStateLists", "ResourceType")
    override fun convert(helper: BaseViewHolder, item: WorkCaptureListEntity?) {
        // Only status 1 selects the pending layout. A null status or a null item falls to the
        // result layout.
        if (item?.status == 1) {
            setViewVisible(View.VISIBLE, helper)
        } else {
            setViewVisible(View.GONE, helper)
        }
        val time = item?.createTime
        // The !! throws when the item or its createTime is null, so every bound entity needs a
        // createTime.
        val date = DateUtils.toDate(time!!)
        val formatter = SimpleDateFormat("HH:mm:ss")
        // A time from today shows as "今天：" plus HH:mm:ss, for example "今天：09:05:03". Other days
        // show the raw createTime value. Both time views get the same text because setViewVisible
        // shows only one of them.
        if (DateUtils.isToday(time)) {
            helper.itemView.findViewById<TextView>(R.id.timeTv).text = "今天：${formatter.format(date)}"
            helper.itemView.findViewById<TextView>(R.id.tv_timeTv).text = "今天：${formatter.format(date)}"
        } else {
            helper.itemView.findViewById<TextView>(R.id.timeTv).text = "${time}"
            helper.itemView.findViewById<TextView>(R.id.tv_timeTv).text = "${time}"
        }
        if (isVisible) {
            helper.itemView.findViewById<CheckBox>(R.id.checkBox).visibility = View.VISIBLE
        } else {
            helper.itemView.findViewById<CheckBox>(R.id.checkBox).visibility = View.GONE
        }
        // Only a totalNumber of exactly 0 greys the four texts. A null totalNumber is not equal to
        // 0, so it gets the normal colours.
        if (item?.totalNumber == 0) {
            helper.itemView.findViewById<TextView>(R.id.subjectTv).setTextColor(mContext.resources.getColor(R.color.color_999999))
            helper.itemView.findViewById<TextView>(R.id.tv_errNameTv).setTextColor(mContext.resources.getColor(R.color.color_999999))
            helper.itemView.findViewById<TextView>(R.id.tv_errNumTv).setTextColor(mContext.resources.getColor(R.color.color_999999))
            helper.itemView.findViewById<TextView>(R.id.tv_sumTv).setTextColor(mContext.resources.getColor(R.color.color_999999))
        } else {
            helper.itemView.findViewById<TextView>(R.id.subjectTv).setTextColor(mContext.resources.getColor(R.color.color_666666))
            helper.itemView.findViewById<TextView>(R.id.tv_errNameTv).setTextColor(mContext.resources.getColor(R.color.color_333333))
            helper.itemView.findViewById<TextView>(R.id.tv_errNumTv).setTextColor(mContext.resources.getColor(R.color.color_FF4A2E))
            helper.itemView.findViewById<TextView>(R.id.tv_sumTv).setTextColor(mContext.resources.getColor(R.color.color_666666))
        }
        helper.itemView.findViewById<TextView>(R.id.tv_nameTv).text = item?.title
        // A null subject clears its view. Other null fields leave the view's text untouched, so a
        // recycled row keeps the value it showed last.
        if (item?.subjectName != null) {
            helper.itemView.findViewById<TextView>(R.id.subjectTv).text = "${item.subjectName}"
        } else helper.itemView.findViewById<TextView>(R.id.subjectTv).text = ""

        // A null print count leaves tv_downLoad with its earlier text.
        if (item?.printNumber != null) {
            helper.itemView.findViewById<TextView>(R.id.tv_downLoad).text = "已打印:${item.printNumber}次"
        }
        if (item?.wrongNumber != null) {
            helper.itemView.findViewById<TextView>(R.id.tv_errNumTv).text = "${item.wrongNumber}"
        }
        if (item?.totalNumber != null) {
            helper.itemView.findViewById<TextView>(R.id.tv_sumTv).text = "/${item.totalNumber}"
        }
        // A missing isCheck is written back to the entity as false. The !! below and the toggle in
        // the check handler both rely on it being non-null.
        if (item?.isCheck == null && item != null) {

            item.isCheck = false

        }
        helper.itemView.findViewById<CheckBox>(R.id.checkBox).isChecked = item?.isCheck!!
        //条目点击事件
        if (onItemClickListenter != null) {
            helper.itemView.findViewById<ConstraintLayout>(R.id.main).setOnClickListener {
                onItemClickListenter?.setOnItemClickListenter(item!!, item?.identifyId, item?.status!!)
            }
        }
        // This handler is set after the item click handler and on the same view, so it replaces
        // that handler. With edit mode on and a check listener set, a tap toggles the selection
        // instead of opening the item.
        if (onItemCheckListener != null && isVisible) {
            helper.itemView.findViewById<ConstraintLayout>(R.id.main).setOnClickListener {
                if (item != null) {
                    item.isCheck = !item.isCheck!!
                }
                // Rebinding every row makes the checkbox show the toggled isCheck. The listener
                // then gets the new state and the entity id, and the id !! throws when id is null.
                notifyDataSetChanged()
                onItemCheckListener?.setOnItemCheckListener(item?.isCheck!!, item?.id!!)
            }
        }
    }

    /**
     * Receives the tapped entity together with its identifyId and status.
     */
    interface OnItemClickListenter {
        fun setOnItemClickListenter(bean: WorkCaptureListEntity, id: Long?, status: Int)
    }

    fun saveOnItemClickListenter(onItemClickListenter: OnItemClickListenter) {
        this.onItemClickListenter = onItemClickListenter
    }

    /**
     * 编辑多选收藏夹
     */
    interface OnItemCheckListener {
        /**
         * Called once per tap in edit mode with the entity's new check state and its id.
         */
        fun setOnItemCheckListener(isCheck: Boolean, id: Long)
    }

    fun saveOnItemCheckListener(onItemCheckListener: OnItemCheckListener) {
        this.onItemCheckListener = onItemCheckListener
    }

    /**
     * Rebinding all rows switches both checkbox visibility and the click handler each row uses.
     */
    fun saveIsVisible(isVisible: Boolean) {
        this.isVisible = isVisible
        notifyDataSetChanged()
    }

    /**
     * A value of View.VISIBLE selects the pending layout, and any other value selects the result layout.
     * Callers pass View.VISIBLE or View.GONE.
     */
    fun setViewVisible(visibility: Int, helper: BaseViewHolder) {
        // Both layouts show subjectTv. Pending adds tv_statusTv, timeTv and tv_waitTv. Result adds
        // tv_timeTv, tv_downLoad, tv_errNameTv, tv_errNumTv and tv_sumTv, and it hides the three
        // pending views.
        if (visibility == View.VISIBLE) {
            helper.itemView.findViewById<TextView>(R.id.subjectTv).visibility = View.VISIBLE
            helper.itemView.findViewById<TextView>(R.id.tv_timeTv).visibility = View.GONE
            helper.itemView.findViewById<TextView>(R.id.tv_downLoad).visibility = View.GONE
            helper.itemView.findViewById<TextView>(R.id.tv_errNameTv).visibility = View.GONE
            helper.itemView.findViewById<TextView>(R.id.tv_errNumTv).visibility = View.GONE
            helper.itemView.findViewById<TextView>(R.id.tv_sumTv).visibility = View.GONE
            helper.itemView.findViewById<TextView>(R.id.tv_statusTv).visibility = View.VISIBLE
            helper.itemView.findViewById<TextView>(R.id.timeTv).visibility = View.VISIBLE
            helper.itemView.findViewById<TextView>(R.id.tv_waitTv).visibility = View.VISIBLE
        } else {
            helper.itemView.findViewById<TextView>(R.id.subjectTv).visibility = View.VISIBLE
            helper.itemView.findViewById<TextView>(R.id.tv_timeTv).visibility = View.VISIBLE
            helper.itemView.findViewById<TextView>(R.id.tv_downLoad).visibility = View.VISIBLE
            helper.itemView.findViewById<TextView>(R.id.tv_errNameTv).visibility = View.VISIBLE
            helper.itemView.findViewById<TextView>(R.id.tv_errNumTv).visibility = View.VISIBLE
            helper.itemView.findViewById<TextView>(R.id.tv_sumTv).visibility = View.VISIBLE
            helper.itemView.findViewById<TextView>(R.id.tv_statusTv).visibility = View.GONE
            helper.itemView.findViewById<TextView>(R.id.timeTv).visibility = View.GONE
            helper.itemView.findViewById<TextView>(R.id.tv_waitTv).visibility = View.GONE
        }
    }

}
