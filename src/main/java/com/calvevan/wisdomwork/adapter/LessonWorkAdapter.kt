/*
 * Binds lesson work entries to list rows: the subject's first character, the teacher name with a
 * suffix, the title, the creation time, the deadline and a studied or not-studied label. The
 * creation time is formatted by TimeUtil, while the deadline is cut apart by hand from its date
 * string.
 */
package com.calvevan.wisdomwork.adapter

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calvevan.wisdomwork.R
import com.calvevan.wisdomwork.entity.LessonWorkEntity
import com.calvevan.wisdomwork.utils.TimeUtil

/**
 * @功能 课业列表adapter
 */
class LessonWorkAdapter : BaseQuickAdapter<LessonWorkEntity, BaseViewHolder>(R.layout.item_lesson_work, null) {

    override fun convert(helper: BaseViewHolder, item: LessonWorkEntity) {
        val tvSubject = helper.itemView.findViewById<TextView>(R.id.tv_subject)
        //只截取一个字符作为颜色背景班级
        tvSubject.text = if (TextUtils.isEmpty(item.subjectName)) "" else item.subjectName!!.substring(0, 1)

        val tvTeacherName = helper.itemView.findViewById<TextView>(R.id.tv_teachername)
        tvTeacherName.text = item.teacherName + "老师"
        val tvName = helper.itemView.findViewById<TextView>(R.id.tv_name)
        tvName.text = item.name

        val tvCreateTime = helper.itemView.findViewById<TextView>(R.id.tv_createtime)
        setCreateTime(tvCreateTime, item.createTime)

        val tvDeadline = helper.itemView.findViewById<TextView>(R.id.tv_deadline)
        setDeadline(tvDeadline, item.endTime)

        // The creation time is always computed but is shown only when isShowTime is true.
        tvCreateTime.visibility = if (item.isShowTime) View.VISIBLE else View.GONE

        val tvStatus = helper.itemView.findViewById<TextView>(R.id.tv_status)
        val context = mContext
        // A state of 3 or above counts as studied; anything lower counts as not studied.
        if (item.state >= 3) {// 已学习
            tvStatus.text = "已学习"
            tvStatus.setTextColor(context.resources.getColor(R.color.color_8997a3))
        } else {// 未学习
            tvStatus.text = "未学习"
            tvStatus.setTextColor(context.resources.getColor(R.color.color_ed7161))
        }
    }

    //设置创建时间
    private fun setCreateTime(tvCreateTime: TextView, createTime: String?) {
        // The string is parsed to a time value, and that value's text form is passed to
        // TimeUtil.getTimeText with false.
        val sendTime = TimeUtil.getTimeFromDateString(createTime!!)
        tvCreateTime.text = TimeUtil.getTimeText(sendTime.toString(), false)
    }

    //设置截止时间
    private fun setDeadline(tvDeadline: TextView, deadline: String?) {
        // With a null deadline the text of tvDeadline is not changed.
        if (deadline != null) {
            // For text shaped like yyyy-MM-dd HH:mm:ss.S, the code keeps the part before the first
            // dot, splits that at the space, then splits on dashes and colons. This leaves MM-dd
            // HH:mm, dropping the year and the seconds.
            val str1 = deadline!!.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val str2 = str1[0].split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val str3 = str2[0].split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val str4 = str2[1].split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val time = str3[1] + "-" + str3[2] + " " + str4[0] + ":" + str4[1]
            // The passed-deadline suffix is chosen when the parsed deadline is earlier than the
            // current system clock.
            tvDeadline.text = time + if (TimeUtil.getTimeFromDateString(deadline) < System.currentTimeMillis()) "截止（已截止）" else "截止"
        }
    }

}
